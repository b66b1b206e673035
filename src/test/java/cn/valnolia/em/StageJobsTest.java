/*
 * Tests that move an event's action through the stage screens, Receive → Handle → Summary →
 * Closed, then check the action's stage and latest step on the server. Each test starts an event
 * and, where needed, moves it ahead on the server before acting from a list or from the dispose
 * screen. `submitFromList` carries the shared path for Handle and Summary: open the list, tap its
 * only row, write a note, confirm, hand the result back and see the list empty. `dispose` opens
 * the dispose screen straight from an action id and a stage code, which lets tests reach unknown
 * actions and wrong stages.
 */
package cn.valnolia.em;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.valnolia.lm.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import cn.valnolia.em.Activity.EventDisposeActivity;
import cn.valnolia.em.Activity.EventHandleActivity;
import cn.valnolia.em.Activity.EventReveiveActivity;
import cn.valnolia.em.Activity.EventSummaryActivity;
import cn.valnolia.em.base.BaseListViewActivity;

/** Taking, refusing, handling and summarising an event through the stage screens. */
public class StageJobsTest extends EventJobsSupport {
    @Test
    public void quickAcceptFromTheReceiveList() throws Exception {
        String action = startEvent("配电房冒烟", null);
        EventReveiveActivity list = open(EventReveiveActivity.class, "接报警情", "Receive");
        // One row is expected, since only the new action waits in Receive.
        waitUntil(() -> rows(list) == 1);
        View row = row(list, 0);
        assertEquals("火警", text(row, R.id.TitleLabel));
        assertEquals("管理点：东区管理点", text(row, R.id.manageTv_receive));
        assertEquals("发起人：张三", text(row, R.id.send_user_receive_item));
        // The row's tap label confirms receipt without opening the dispose screen, which moves the
        // action to Handle.
        row.findViewById(R.id.tapLable).performClick();
        waitToast("确认成功");
        // The list holds only Receive actions, so the row disappears once it reloads.
        waitUntil(() -> rows(list) == 0);
        assertEquals("Handle", stage(action));
    }

    @Test
    public void acceptWithNoteAndPhotoOrRefuse() throws Exception {
        String accepted = startEvent("配电房冒烟", null);
        EventReveiveActivity list = open(EventReveiveActivity.class, "接报警情", "Receive");
        waitUntil(() -> rows(list) == 1);
        tapRow(list, 0);
        EventDisposeActivity dispose = follow(list, EventDisposeActivity.class);
        assertEquals("Receive", dispose.getIntent().getStringExtra("EventType"));
        View screen = loaded(dispose);
        // The accept/refuse area is shown for Receive; `submitFromList` asserts that it is GONE
        // for the other stages.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.receiveLayout).getVisibility());
        ((EditText) screen.findViewById(R.id.et_input_content)).setText("已到场");
        RecyclerView grid = screen.findViewById(R.id.recycle);
        // With no photo yet, the photo grid's first child is the add tile.
        grid.getChildAt(0).findViewById(R.id.fiv).performClick();
        Intent pick = shadowOf(dispose).getNextStartedActivityForResult().intent;
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo());
        shadowOf(dispose).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        // Accepting records the note and the one photo on the new step and moves the action to
        // Handle.
        screen.findViewById(R.id.reveiveBtn).performClick();
        waitUntil(dispose::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(dispose).getResultCode());
        assertEquals("Handle", stage(accepted));
        assertEquals("已到场", lastStep(accepted).Content);
        assertEquals(1, lastStep(accepted).ImageList.size());
        // Handing the result back makes the list reload, after which the accepted row is gone.
        shadowOf(list).receiveResult(dispose.getIntent(), Activity.RESULT_OK, shadowOf(dispose).getResultIntent());
        waitUntil(() -> rows(list) == 0);

        String refused = startEvent("误报", null);
        EventDisposeActivity refuse = dispose(refused, "Receive");
        ((EditText) loaded(refuse).findViewById(R.id.et_input_content)).setText("已核实为误报");
        // Refusing closes the action at once and records a step titled 拒绝接收.
        refuse.findViewById(R.id.refuseBtn).performClick();
        waitUntil(refuse::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(refuse).getResultCode());
        assertEquals("Closed", stage(refused));
        assertEquals("拒绝接收", lastStep(refused).Type);
    }

    @Test
    public void handleFromTheHandleList() throws Exception {
        String action = startEvent("配电房冒烟", null);
        // With Receive already passed on the server, the action waits in Handle for the Handle
        // list.
        advance(action, RECEIVE);
        submitFromList(EventHandleActivity.class, "处置", "Handle", "已断电处理");
        assertEquals("Summary", stage(action));
        assertEquals("已断电处理", lastStep(action).Content);
    }

    @Test
    public void summariseFromTheSummaryList() throws Exception {
        String action = startEvent("配电房冒烟", null);
        advance(action, RECEIVE, HANDLE);
        submitFromList(EventSummaryActivity.class, "接报汇总", "Summary", "处置及时");
        assertEquals("Closed", stage(action));
        assertEquals("事件评价", lastStep(action).Type);
    }

    @Test
    public void stageFailuresAreToasted() throws Exception {
        String action = startEvent("配电房冒烟", null);
        // A999 names no action on the server, so loading it is refused with the id in the message.
        dispose("A999", "Receive");
        waitToast("事务不存在：A999");

        EventReveiveActivity list = open(EventReveiveActivity.class, "接报警情", "Receive");
        waitUntil(() -> rows(list) == 1);
        // The screen is opened as Summary while the action is still in Receive, so its confirm is
        // refused and the stage stays unchanged.
        EventDisposeActivity wrongStage = dispose(action, "Summary");
        loaded(wrongStage).findViewById(R.id.comfirmBtn_event_send).performClick();
        waitToast("该事务不在此环节");
        assertFalse(wrongStage.isFinishing());
        assertEquals("Receive", stage(action));

        ShadowToast.reset();
        // After the action moves on, the row still shown in the receive list is stale, and its
        // quick accept is refused too.
        advance(action, RECEIVE);
        row(list, 0).findViewById(R.id.tapLable).performClick();
        waitToast("该事务不在此环节");
        // The retry sequence stops the server, so it has to run last in this test.
        SendJobsTest.retryWithPhotos(wrongStage, server, "该事务不在此环节");
    }

    /** Opens the stage list, taps its only row, describes and confirms, then returns to the list. */
    private void submitFromList(Class<? extends BaseListViewActivity> screen, String navName, String code, String note) throws Exception {
        BaseListViewActivity list = open(screen, navName, code);
        waitUntil(() -> rows(list) == 1);
        tapRow(list, 0);
        EventDisposeActivity dispose = follow(list, EventDisposeActivity.class);
        // The dispose screen receives the list's stage code unchanged as EventType.
        assertEquals(code, dispose.getIntent().getStringExtra("EventType"));
        View form = loaded(dispose);
        assertEquals(View.GONE, form.findViewById(R.id.receiveLayout).getVisibility());
        ((EditText) form.findViewById(R.id.et_input_content)).setText(note);
        form.findViewById(R.id.comfirmBtn_event_send).performClick();
        waitUntil(dispose::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(dispose).getResultCode());
        // The result goes back through the dispose screen's own intent, and the list reloads on
        // it.
        shadowOf(list).receiveResult(dispose.getIntent(), Activity.RESULT_OK, shadowOf(dispose).getResultIntent());
        waitUntil(() -> rows(list) == 0);
    }

    /**
     * The screen is only built and set up; it does not wait for loading, so callers check either
     * `loaded` or a toast.
     */
    private EventDisposeActivity dispose(String actionId, String type) {
        Intent intent = new Intent(context, EventDisposeActivity.class).putExtra("DetailId", actionId).putExtra("EventType", type);
        return Robolectric.buildActivity(EventDisposeActivity.class, intent).setup().get();
    }

    /** Waits until the dispose screen shows the event it was opened for. */
    private static View loaded(EventDisposeActivity dispose) throws Exception {
        View screen = dispose.getWindow().getDecorView();
        // Every event started in this class is expected to show the title 火警 at 东区管理点, so the same
        // check holds for each screen opened.
        waitUntil(() -> "火警".equals(text(screen, R.id.event_tv_title_dispose)));
        assertEquals("东区管理点", text(screen, R.id.managePointTv_dispose));
        return screen;
    }

    private String photo() throws Exception {
        // Each call overwrites pick.png in the cache folder with a 40×30 PNG at quality 100.
        File file = new File(context.getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }
}
