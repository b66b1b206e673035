/*
 * Drives the feedback screen under Robolectric against the stub backend, then checks what the
 * backend recorded. The first test goes through the full path: sign in, type text, pick photos
 * through the grid, open one in the photo viewer, delete one, submit, and wait for the screen to
 * finish. The second test walks the refusals in order: empty text, a session the server no longer
 * knows, the nine-photo cap, and a stopped server during upload. Backend state is written by
 * server threads, so most reads of it are taken under its lock.
 */
package cn.valnolia.em;

import static cn.valnolia.em.SendJobsTest.cell;
import static cn.valnolia.em.SendJobsTest.pick;
import static cn.valnolia.em.SendJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.kevin.photo_browse.PhotoBrowseActivity;
import com.valnolia.lm.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.valnolia.em.Activity.FeedbackActivity;
import stubs.backend.BackendState;

public class FeedbackJobsTest extends AppTestSupport {
    @Test
    public void sendFeedbackWithPhotos() throws Exception {
        // Signing in before the activity is built gives the submit a token that the backend
        // accepts.
        signIn("zhangsan", "123456");
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycle_feedback);
        ((EditText) activity.findViewById(R.id.Ev_input_feedbak)).setText("屏幕闪烁");
        // After two picks the grid holds three cells: the two photos, then the add tile.
        pick(activity, grid, "a", "b");
        // Cell 1 is the second photo, so the viewer's text should carry the second-picture label.
        cell(grid, 1).performClick();
        Intent browse = shadowOf(activity).getNextStartedActivity();
        PhotoBrowseActivity viewer = Robolectric.buildActivity(PhotoBrowseActivity.class, browse).setup().get();
        assertTrue(texts(viewer.getWindow().getDecorView()).contains("第2张"));
        // Deleting the first photo turns three cells into two: one photo plus the add tile. That
        // is why exactly one file id is expected after the submit.
        cell(grid, 0).findViewById(R.id.iv_del).performClick();
        assertEquals(2, grid.getAdapter().getItemCount());
        activity.findViewById(R.id.comfirm_btn_feedback).performClick();
        // The activity closing only after the upload and the post return marks the end of the
        // round trip.
        waitUntil(activity::isFinishing);
        synchronized (server.state) {
            // Only one feedback was sent, so the first value in the map is that one.
            BackendState.Feedback f = server.state.feedback.values().iterator().next();
            assertEquals("屏幕闪烁", f.Description);
            assertEquals(1, f.fileIds.size());
            // The attached id must name a file that the backend stored, which ties the upload step
            // to the submit step.
            assertTrue(server.state.files.containsKey(f.fileIds.get(0)));
        }
    }

    @Test
    public void feedbackRules() throws Exception {
        signIn("zhangsan", "123456");
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycle_feedback);
        View submit = activity.findViewById(R.id.comfirm_btn_feedback);
        // Empty text is rejected before any request is made, so the toast can be read at once.
        submit.performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.Ev_input_feedbak)).setText("x");
        // Clearing the tokens on the server side makes the next submit come back as an expired
        // session, and the screen must stay open.
        synchronized (server.state) {
            server.state.tokens.clear();
        }
        submit.performClick();
        waitToast("登录已失效，请重新登录");
        assertFalse(activity.isFinishing());

        // The picker is offered the free slots only; at 9 photos the add tile is gone.
        assertEquals(9, pick(activity, grid, "1", "2", "3", "4", "5", "6", "7", "8").getIntExtra("max_select_count", 0));
        assertEquals(1, pick(activity, grid, "9").getIntExtra("max_select_count", 0));
        // With nine photos the grid shows no add tile, so there are exactly 9 cells.
        assertEquals(9, grid.getAdapter().getItemCount());

        // Upload with the backend gone: the upload dialog shows, nothing is submitted, the screen stays.
        server.stop();
        submit.performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && "照片上传中...".equals(shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage()));
        waitToast("图片上传失败");
        assertFalse(activity.isFinishing());
        assertTrue(server.state.feedback.isEmpty());
    }
}
