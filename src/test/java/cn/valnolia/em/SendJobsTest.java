/*
 * Robolectric tests for starting an event from the event-type grid and the detail screen, run
 * against the backend server in `server`. On an xlarge-land screen a single tap starts the event
 * at once. At default size the tap opens `EventSendDetailActivity` for a result, and the list
 * reacts to that result. Tests read `server.state` inside `synchronized (server.state)`, the lock
 * the server's handler holds while an endpoint runs, so a read never sees a request half applied.
 * The static helpers `tile`, `light`, `pick`, `cell`, `texts` and `retryWithPhotos` are also
 * called from `StageJobsTest`, so their behaviour is shared.
 */
package cn.valnolia.em;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.imageselector.ImageSelectorActivity;
import com.kevin.photo_browse.PhotoBrowseActivity;
import com.valnolia.lm.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import cn.valnolia.em.Activity.EventSendActivity;
import cn.valnolia.em.Activity.EventSendDetailActivity;
import stubs.backend.BackendServer;
import stubs.backend.BackendState;

public class SendJobsTest extends AppTestSupport {

    /**
     * Under the xlarge-land qualifiers a tap starts the event directly with an empty description.
     * `startEventWithDescriptionAndPhotos` runs at default size, where the same tap opens the
     * detail screen instead.
     */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void startEventInOneTapOnTablet() throws Exception {
        signIn("zhangsan", "123456");
        ActivityController<EventSendActivity> controller = Robolectric.buildActivity(EventSendActivity.class).setup();
        GridView grid = controller.get().findViewById(R.id.gridview_event_send);
        // The tiles come from the server's event-type list for the signed-in user's point, and
        // three types are expected there.
        waitUntil(() -> grid.getCount() == 3);
        assertEquals("火警", ((TextView) tile(grid, 0).findViewById(R.id.title_tv)).getText().toString());
        // Green means the server counts no open action of this type; red means at least one action
        // of the type still waits in Receive.
        assertEquals(R.mipmap.green_icon, light(grid, 0));
        shadowOf(grid).performItemClick(0);
        // A started event leaves one action in Receive, so once the grid fetches the list again
        // the first tile's light turns red.
        waitUntil(() -> light(grid, 0) == R.mipmap.red_icon);
        synchronized (server.state) {
            // Only one event exists at this point (the size is asserted as 1 below), so the first
            // value is the one just started.
            BackendState.Event event = server.state.events.values().iterator().next();
            assertEquals("T1", event.typeId);
            assertEquals("", event.Description);
        }
        // A type the server withdrew after the grid loaded (tapped before any reload): its message shows.
        synchronized (server.state) {
            // The type at index 2 is removed on the server only, while the grid still shows its
            // tile, so the tap sends a type id the server no longer finds.
            server.state.points.get("P1").eventTypes.remove(2);
        }
        shadowOf(grid).performItemClick(2);
        waitToast("事务类型不存在");
        assertEquals(1, server.state.events.size());
        controller.pause(); // stops the 5 s reload timer
        HomeJobsTest.settle();
        synchronized (server.state) {
            // This leaves a single type. The grid can only drop to one tile after a reload, which
            // the resume below restarts.
            server.state.points.get("P1").eventTypes.remove(1);
        }
        controller.resume(); // and coming back starts it again
        waitUntil(() -> grid.getCount() == 1);
        // Pausing at the end stops the reload timer so it does not keep running after the test.
        controller.pause();
    }

    @Test
    public void startEventWithDescriptionAndPhotos() throws Exception {
        signIn("zhangsan", "123456");
        ActivityController<EventSendActivity> controller = Robolectric.buildActivity(EventSendActivity.class).setup();
        EventSendActivity list = controller.get();
        GridView grid = list.findViewById(R.id.gridview_event_send);
        waitUntil(() -> grid.getCount() == 3);
        // Position 1 is the second type, whose id T2 and name 停电 are checked below. At this screen
        // size the tap asks for a result instead of starting the event.
        shadowOf(grid).performItemClick(1);
        ShadowActivity.IntentForResult open = shadowOf(list).getNextStartedActivityForResult();
        // The list is paused and stopped as it would be behind the detail screen, which also halts
        // its reload timer while the detail screen works.
        controller.pause().stop();
        assertEquals(EventSendActivity.REQUEST_SEND_OK, open.requestCode);
        // The detail screen is built from the very intent the list started, so it receives the
        // extras the list chose.
        EventSendDetailActivity detail = Robolectric.buildActivity(EventSendDetailActivity.class, open.intent).setup().get();
        assertEquals("事务类型：停电", ((TextView) detail.findViewById(R.id.event_tv_type)).getText().toString());
        ((EditText) detail.findViewById(R.id.et_input_content)).setText("配电房跳闸");
        RecyclerView photos = detail.findViewById(R.id.recycle);
        // Two photos fill two cells, and the add tile stays last in the photo grid.
        pick(detail, photos, "p1", "p2");
        // Adapter position 1 is the second photo. Tapping it starts the photo browser, whose page
        // label should read 第2张.
        cell(photos, 1).performClick();
        Activity viewer = Robolectric.buildActivity(PhotoBrowseActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        assertTrue(texts(viewer.getWindow().getDecorView()).contains("第2张"));
        detail.findViewById(R.id.comfirmBtn_event_send).performClick();
        // Submitting uploads both photos first and then starts the event, so the first step of the
        // stored event carries two images.
        waitUntil(detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        synchronized (server.state) {
            BackendState.Event event = server.state.events.values().iterator().next();
            assertEquals("T2", event.typeId);
            assertEquals("配电房跳闸", event.Description);
            assertEquals(2, event.DetailList.get(0).ImageList.size());
        }
        controller.resume();
        // The detail's result is delivered to the list against the original request intent. The
        // list then refreshes, and the light of type T2 turns red.
        shadowOf(list).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        waitUntil(() -> light(grid, 1) == R.mipmap.red_icon);
        controller.pause();
    }

    @Test
    public void startEventRefusedByServer() throws Exception {
        signIn("zhangsan", "123456");
        // T9 is not a type on any of the user's points, so the server refuses the start with
        // 事务类型不存在.
        Intent intent = new Intent(context, EventSendDetailActivity.class).putExtra("Name", "火警").putExtra("Id", "T9");
        EventSendDetailActivity detail = Robolectric.buildActivity(EventSendDetailActivity.class, intent).setup().get();
        detail.findViewById(R.id.comfirmBtn_event_send).performClick();
        waitToast("事务类型不存在");
        // A refused start leaves the screen open for another try, and nothing is stored on the
        // server.
        assertFalse(detail.isFinishing());
        assertTrue(server.state.events.isEmpty());
        retryWithPhotos(detail, server, "事务类型不存在");
    }

    /**
     * Idles the main looper for 50 ms so the grid can lay out its children. `getChildAt` counts
     * from the first visible child, so position equals adapter position only while the grid is not
     * scrolled.
     */
    static View tile(GridView grid, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return grid.getChildAt(position);
    }

    /**
     * Returns the resource id the status image's drawable was created from, so the value can be
     * compared with R.mipmap ids.
     */
    static int light(GridView grid, int position) {
        ImageView status = tile(grid, position).findViewById(R.id.status_img);
        return shadowOf(status.getDrawable()).getCreatedFromResId();
    }

    /**
     * With a photo: uploaded, then the submit refused; each retry sends the photo's id at once.
     * Then a dead server fails the submit, and a new photo's upload.
     */
    static void retryWithPhotos(Activity screen, BackendServer server, String refusal) throws Exception {
        RecyclerView photos = screen.findViewById(R.id.recycle);
        View submit = screen.findViewById(R.id.comfirmBtn_event_send);
        // The photo uploads successfully before the first submit; only the submit itself is
        // refused.
        pick(screen, photos, "retry1");
        for (int i = 0; i < 2; i++) {
            // Recorded toasts are cleared before each click, so the second round is checked
            // against a fresh toast and not the first round's.
            ShadowToast.reset();
            submit.performClick();
            waitToast(refusal);
        }
        // From here every request fails at the network. The photo already carries a file id, so
        // the submit fails on its own request and toasts 加载失败.
        server.stop();
        submit.performClick();
        waitToast("加载失败");
        pick(screen, photos, "retry2");
        // The new photo has no file id yet, so its upload is tried first and fails, toasting
        // 图片上传失败.
        submit.performClick();
        waitToast("图片上传失败");
    }

    /** Taps the add tile and answers the picker with fresh JPEG files; returns the picker's intent. */
    static Intent pick(Activity activity, RecyclerView grid, String... names) throws Exception {
        // The last adapter item is the add tile, whichever number of photos is already picked.
        cell(grid, grid.getAdapter().getItemCount() - 1).findViewById(R.id.fiv).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImageSelectorActivity.class.getName(), request.intent.getComponent().getClassName());
        ArrayList<String> paths = new ArrayList<>();
        for (String name : names) {
            // Each name becomes name.jpg in the cache folder, and a name used again overwrites the
            // earlier file. A 40×30 bitmap compressed as JPEG at quality 90 gives a real decodable
            // image.
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            paths.add(file.getPath());
        }
        // The result is delivered to the picker's request intent with RESULT_OK and the paths
        // under "select_result".
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        return request.intent;
    }

    /** The grid's child at a position, after a frame has laid it out. */
    static View cell(RecyclerView grid, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // `findViewHolderForAdapterPosition` gives null for a position that is not laid out, and
        // `.itemView` then throws a NullPointerException.
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Walks the view tree depth first and appends each TextView's text followed by "|". Buttons
     * and EditTexts count as TextViews. A layout holding "A" and "B" gives "A|B|", and a view with
     * no text gives "".
     */
    static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + "|";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }
}
