/*
 * Base for the event and notice tests. Before each test it signs a user in with
 * AppTestSupport.signIn and keeps the token, so tests can create events and move them on by
 * posting the app's JSON envelope straight to the BackendServer. The stage and step helpers read
 * server.state under its lock. The list helpers reach into BaseListViewActivity's listView and
 * pull-to-refresh layout, so tests can count, render, tap and refresh rows without touch events.
 * Unlike the follow in AccountJobsTest, the follow here does not wait, so the start must already
 * be queued.
 */
package cn.valnolia.em;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.valnolia.lm.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import cn.valnolia.em.base.BaseListViewActivity;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import stubs.backend.BackendState;

/** Helpers for the event and notice jobs: zhangsan (point P1) signed in, events made over HTTP. */
public abstract class EventJobsSupport extends AppTestSupport {
    /**
     * Stage endpoints for advance, which posts them in the order given.
     */
    protected static final String RECEIVE = "/main/eis/MPEventReceive", HANDLE = "/main/eis/MPEventHandle";
    protected String token;

    @Before
    public void signInZhangsan() throws Exception {
        // The token from this sign-in authenticates every request api sends.
        token = signIn("zhangsan", "123456").getToken();
    }

    /** Posts to the stand-in as the app does and returns the reply's data (fails on an error reply). */
    protected Object api(String path, JSONObject data) throws Exception {
        String body = new JSONObject().put("token", token).put("loginMark", "Android").put("data", data).toString();
        Request request = new Request.Builder().url(server.baseUrl() + path)
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build();
        JSONObject reply = new JSONObject(new OkHttpClient().newCall(request).execute().body().string());
        // A code other than 1 fails the test, with the reply's message as the failure text.
        assertEquals(reply.optString("message"), 1, reply.getInt("code"));
        // opt gives null when the reply carries no data.
        return reply.opt("data");
    }

    /** Starts an event of type T1 (火警, point P1), optionally with a stored photo; returns its action id. */
    protected String startEvent(String description, String fileId) throws Exception {
        JSONObject data = new JSONObject().put("MPEventId", "T1").put("Description", description);
        if (fileId != null) data.put("FileList", new JSONArray().put(new JSONObject().put("FileId", fileId)));
        api("/main/eis/MPEventStart", data);
        synchronized (server.state) {
            List<String> ids = new ArrayList<>(server.state.actions.keySet());
            // Takes the newest action as the last key, which holds only while the actions map
            // keeps insertion order.
            return ids.get(ids.size() - 1);
        }
    }

    /** Moves an action on through the given stage endpoints (e.g. MPEventReceive, MPEventHandle). */
    protected void advance(String actionId, String... paths) throws Exception {
        for (String path : paths) {
            // Every stage is posted with the same confirm reply and description.
            api(path, new JSONObject().put("ActionId", actionId).put("ReplyType", "comfirm").put("Description", "ok"));
        }
    }

    protected String stage(String actionId) {
        synchronized (server.state) {
            return server.state.actions.get(actionId).stage;
        }
    }

    protected BackendState.Step lastStep(String actionId) {
        synchronized (server.state) {
            // Goes from the action to its event and takes the last entry of DetailList, the most
            // recent step.
            List<BackendState.Step> steps = server.state.events.get(server.state.actions.get(actionId).eventId).DetailList;
            return steps.get(steps.size() - 1);
        }
    }

    protected <T extends Activity> T open(Class<T> screen, String navName, String menuCode) {
        // navName and MenuCode are the extras a list screen is opened with here.
        Intent intent = new Intent(context, screen).putExtra("navName", navName).putExtra("MenuCode", menuCode);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens the screen the activity just started, after checking which one it is. */
    protected <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    protected static int rows(BaseListViewActivity list) {
        // Reads the adapter directly, so the count does not wait for the list to lay out.
        return list.listView.getAdapter().getCount();
    }

    protected static View row(BaseListViewActivity list, int i) {
        // A null convertView makes the adapter build a fresh row whose texts can be read without
        // scrolling.
        return list.listView.getAdapter().getView(i, null, list.listView);
    }

    protected static void tapRow(BaseListViewActivity list, int i) {
        // Passes the position as both the position and the id of the click.
        list.listView.performItemClick(row(list, i), i, i);
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static String title(Activity screen) {
        return text(screen.getWindow().getDecorView(), R.id.tv_common_topbar_title);
    }

    /** Pulls the list down (refresh) or up (load more) through the pull-to-refresh layout's listener. */
    protected static void pull(BaseListViewActivity list, boolean down) throws Exception {
        // The listener is read by reflection from the layout's refreshListener field, so calling
        // refresh or loadMore triggers what a pull gesture would.
        Field field = list.mpullto.getClass().getDeclaredField("refreshListener");
        field.setAccessible(true);
        BaseRefreshListener listener = (BaseRefreshListener) field.get(list.mpullto);
        if (down) listener.refresh(); else listener.loadMore();
    }
}
