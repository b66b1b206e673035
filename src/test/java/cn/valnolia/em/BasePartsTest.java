/*
 * Robolectric tests for two base parts: the saving of annotated fields across activity recreation,
 * and the spinner popup's title. Screen and Part are bare subclasses carrying boxed annotated
 * fields. The test sets those fields, recreates the activity through ActivityController and reads
 * the same fields back from the new instances.
 */
package cn.valnolia.em;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valnolia.lm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import cn.valnolia.em.base.BaseActivity;
import cn.valnolia.em.bean.ManagePoint;
import cn.valnolia.em.fragment.BaseFragment;
import cn.valnolia.em.view.SpinnerPopuwindow;

/** Base parts no screen uses today: saved state of annotated fields, the spinner popup's title. */
@RunWith(RobolectricTestRunner.class)
public class BasePartsTest {
    /**
     * No layout is set; only the annotated fields are under test.
     */
    public static class Screen extends BaseActivity {
        @BaseActivity.SavedInstanceState Integer count;
        @BaseActivity.SavedInstanceState Boolean done;
    }

    /**
     * Two annotated boxed fields of different types, one of them a Long, which the activity does
     * not cover.
     */
    public static class Part extends BaseFragment {
        @BaseFragment.SavedInstanceState Integer count;
        @BaseFragment.SavedInstanceState Long total;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            // A plain View is enough for the fragment to be attached to the content frame.
            return new View(getContext());
        }
    }

    @Test
    public void boxedFieldsSurviveRecreation() {
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        Part part = new Part();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, part, "part").add(new BaseFragment(), "bare").commitNow();
        controller.get().count = 7;
        controller.get().done = true;
        part.count = 3;
        part.total = 9L;
        // recreate destroys and rebuilds the activity and its fragments, so the values must come
        // back through the saved state.
        Screen screen = controller.recreate().get();
        assertEquals(Integer.valueOf(7), screen.count);
        assertEquals(Boolean.TRUE, screen.done);
        // The new fragment instance is found again by its tag in the rebuilt manager.
        Part restored = (Part) screen.getSupportFragmentManager().findFragmentByTag("part");
        assertEquals(Integer.valueOf(3), restored.count);
        assertEquals(Long.valueOf(9), restored.total);
    }

    @Test
    public void spinnerPopupShowsItsTitle() {
        ManagePoint point = new ManagePoint();
        point.setName("东区管理点");
        SpinnerPopuwindow popup = new SpinnerPopuwindow(Robolectric.buildActivity(Screen.class).setup().get(), "",
                Collections.<Object>singletonList(point), "Name", null);
        popup.setTitleText("管理点");
        TextView title = popup.getContentView().findViewById(R.id.pop_title);
        assertEquals("管理点", title.getText().toString());
        // Setting the title must also make the title view visible.
        assertEquals(View.VISIBLE, title.getVisibility());
    }
}
