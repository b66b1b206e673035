/*
 * Covers the event list screens under Robolectric: notices with their unread dots, the stage
 * histories, the start history, event detail with its process steps and photos, refresh and
 * paging, and error toasts. Each test first seeds events through the stub backend with startEvent
 * and advance. It then opens a list with a title and a menu code, waits for the expected row
 * count, and checks the rows' text or the intent a tap starts. Paging tests rely on a page size of
 * 20: a shorter page ends loading more, and a refresh replaces the rows. The private helpers find
 * the signed-in user's notice, open a detail by action id, render one process step, and upload a
 * photo straight to the backend.
 */
package cn.valnolia.em;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kevin.photo_browse.PhotoBrowseActivity;
import com.valnolia.lm.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import cn.valnolia.em.Activity.EventDetailActivity;
import cn.valnolia.em.Activity.EventHandleActivity;
import cn.valnolia.em.Activity.EventHandleRecordActivity;
import cn.valnolia.em.Activity.EventRecordActivity;
import cn.valnolia.em.Activity.EventReveiveActivity;
import cn.valnolia.em.Activity.EventReveiveRecordActivity;
import cn.valnolia.em.Activity.EventSummaryActivity;
import cn.valnolia.em.Activity.EventSummaryRecordActivity;
import cn.valnolia.em.Activity.MessageActivity;
import cn.valnolia.em.Activity.MessageDetailActivity;
import cn.valnolia.em.base.BaseListViewActivity;
import cn.valnolia.em.bean.EventModel;
import cn.valnolia.em.utils.SPUtils;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import stubs.backend.BackendState;

/** Notices, history lists, event detail with photos, refresh and paging. */
public class ListJobsTest extends EventJobsSupport {
    @Test
    public void noticesShowAnUnreadDot() throws Exception {
        startEvent("配电房冒烟", null);
        startEvent("", null);
        synchronized (server.state) {
            // notice() marks as read whichever notice for U1 the map yields first. The assertions
            // below expect that to be the older event's notice.
            notice().IsRead = 1;
        }
        MessageActivity list = open(MessageActivity.class, "警情通知", "Notice");
        assertEquals("警情通知", title(list));
        waitUntil(() -> rows(list) == 2);
        View newest = row(list, 0), older = row(list, 1);
        // Rows are newest first. The newer event had an empty description, so the test expects its
        // content line to be a text built from the sender and the event type.
        assertEquals("东区管理点：火警", text(newest, R.id.TitleLabel));
        assertEquals("张三发起了火警", text(newest, R.id.ContentLabel));
        assertEquals(View.VISIBLE, newest.findViewById(R.id.unreadIcon).getVisibility());
        assertEquals("配电房冒烟", text(older, R.id.ContentLabel));
        assertEquals(View.INVISIBLE, older.findViewById(R.id.unreadIcon).getVisibility());
    }

    @Test
    public void tappingANoticeMarksItReadAndOpensIt() throws Exception {
        startEvent("配电房冒烟", null);
        MessageActivity list = open(MessageActivity.class, "警情通知", "Notice");
        waitUntil(() -> rows(list) == 1);
        tapRow(list, 0);
        // The dot clears only after the read request that the tap sends has been answered, so the
        // test waits for it.
        waitUntil(() -> row(list, 0).findViewById(R.id.unreadIcon).getVisibility() == View.INVISIBLE);
        BackendState.Notice notice = notice();
        assertEquals(1, notice.IsRead);
        View detail = follow(list, MessageDetailActivity.class).getWindow().getDecorView();
        assertEquals("东区管理点：火警", text(detail, R.id.titleLabel));
        assertEquals("配电房冒烟", text(detail, R.id.content_tv));
        // The detail screen shows the backend's SendTime string unchanged.
        assertEquals(notice.SendTime, text(detail, R.id.timeLabel));
    }

    @Test
    public void stageHistoriesOpenFromTheListHeaders() throws Exception {
        // Event a reaches receive, b reaches handle, and c also reaches summary. So the receive
        // history holds 3 rows, handle 2 and summary 1, and c comes first in each.
        advance(startEvent("a", null), RECEIVE);
        advance(startEvent("b", null), RECEIVE, HANDLE);
        String newest = startEvent("c", null);
        advance(newest, RECEIVE, HANDLE, "/main/eis/MPEventSummary");
        // Each row lists the list screen, its history screen, the title, the menu code, and the
        // expected number of history rows.
        Object[][] screens = {{EventReveiveActivity.class, EventReveiveRecordActivity.class, "接报警情", "Receive", 3},
                {EventHandleActivity.class, EventHandleRecordActivity.class, "处置", "Handle", 2},
                {EventSummaryActivity.class, EventSummaryRecordActivity.class, "接报汇总", "Summary", 1}};
        for (Object[] s : screens) {
            @SuppressWarnings("unchecked")
            BaseListViewActivity list = open((Class<BaseListViewActivity>) s[0], (String) s[2], (String) s[3]);
            // The top bar's confirm button opens the history for the list's stage.
            list.findViewById(R.id.fl_common_topbar_sure).performClick();
            @SuppressWarnings("unchecked")
            BaseListViewActivity history = follow(list, (Class<BaseListViewActivity>) s[1]);
            assertEquals(s[2] + "履历", title(history));
            waitUntil(() -> rows(history) == (int) s[4]);
            pull(history, true); // the shown rows stay tappable while the refresh is pending
            tapRow(history, 0);
            Intent detail = shadowOf(history).getNextStartedActivity();
            assertEquals(EventDetailActivity.class.getName(), detail.getComponent().getClassName());
            // Row 0 is the newest event c, so the detail must be opened with its action id.
            assertEquals(newest, detail.getStringExtra("DetailId"));
        }
    }

    @Test
    public void startedEventsLeadToTheirDetail() throws Exception {
        String first = startEvent("配电房冒烟", null);
        startEvent("停车场积水", null);
        EventRecordActivity list = open(EventRecordActivity.class, "接报记录", "StartHist");
        assertEquals("接报记录", title(list));
        waitUntil(() -> rows(list) == 2);
        // Rows are newest first, so row 1 is the first event started.
        assertEquals("配电房冒烟", text(row(list, 1), R.id.ContentLabel));
        assertEquals("发起人：张三", text(row(list, 1), R.id.send_user_item));
        tapRow(list, 1);
        assertEquals(first, follow(list, EventDetailActivity.class).getIntent().getStringExtra("DetailId"));
    }

    @Test
    public void eventDetailShowsTheProcessWithPhotos() throws Exception {
        // The photo is uploaded separately and its file id is passed with the start, so the start
        // step carries one image.
        String action = startEvent("配电房冒烟", upload());
        advance(action, RECEIVE);
        EventDetailActivity detail = detail(action);
        // There are two process steps: the start and the receive confirmation.
        waitUntil(() -> detail.adapter.getCount() == 2);
        View screen = detail.getWindow().getDecorView();
        assertEquals("火警", text(screen, R.id.event_tv_title_detail));
        assertEquals("东区管理点", text(screen, R.id.managePointTv_detail));
        assertEquals("张三", text(screen, R.id.send_user_detail));
        View start = step(detail, 0), receive = step(detail, 1);
        assertEquals("事务发起", text(start, R.id.title_tv));
        assertEquals("配电房冒烟", text(start, R.id.content_tv));
        assertEquals("张三", text(start, R.id.userTv));
        assertEquals(1, ((ViewGroup) start.findViewById(R.id.ngl_images)).getChildCount());
        assertEquals("接收确认", text(receive, R.id.title_tv));
        // The receive step had no photos, so its image grid is hidden entirely.
        assertEquals(View.GONE, receive.findViewById(R.id.ngl_images).getVisibility());
    }

    @Test
    public void tappingADetailPhotoBrowsesTheServerFile() throws Exception {
        String fileId = upload();
        EventDetailActivity detail = detail(startEvent("配电房冒烟", fileId));
        waitUntil(() -> detail.adapter.getCount() == 1);
        ((ViewGroup) step(detail, 0).findViewById(R.id.ngl_images)).getChildAt(0).performClick();
        Intent browse = shadowOf(detail).getNextStartedActivity();
        assertEquals(PhotoBrowseActivity.class.getName(), browse.getComponent().getClassName());
        // The browse source is the base URL plus /main/file/show/ plus the file id. Photo titles
        // are numbered from one.
        assertEquals(Collections.singletonList(server.baseUrl() + "/main/file/show/" + fileId),
                browse.getStringArrayListExtra("photo_browse_sources"));
        assertEquals(Collections.singletonList("第1张"), browse.getStringArrayListExtra("photo_browse_titles"));
    }

    @Test
    public void refreshReplacesAndLoadMoreAppendsUntilAShortPage() throws Exception {
        for (int i = 0; i < 25; i++) startEvent("e" + i, null);
        EventRecordActivity list = open(EventRecordActivity.class, "接报记录", "StartHist");
        // The first page holds 20 of the 25 events.
        waitUntil(() -> rows(list) == 20);
        pull(list, false);
        // Loading more appends the remaining 5. That page is shorter than 20, so it is the last
        // one, and the order runs from e24 at the top to e0 at the bottom.
        waitUntil(() -> rows(list) == 25);
        assertEquals("e24", ((EventModel) list.itemList.get(0)).getDescription());
        assertEquals("e0", ((EventModel) list.itemList.get(24)).getDescription());
        String newest = null;
        for (int i = 0; i < 20; i++) newest = startEvent("f" + i, null);
        // Even with 20 new events on the server, loading more after a short page makes no request
        // and only shows the no-more-data toast.
        pull(list, false);
        assertEquals("没有更多数据了.....", ShadowToast.getTextOfLatestToast());
        Thread.sleep(300);
        // The pause and the looper idle let any delayed callback run, so the unchanged count of 25
        // is final.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(25, rows(list));
        pull(list, true);
        // A final copy is needed because the lambda cannot capture newest, which is reassigned in
        // the loop.
        String top = newest;
        // A refresh replaces the rows with the newest page of 20, which starts with the last f
        // event.
        waitUntil(() -> rows(list) == 20 && top.equals(((EventModel) list.itemList.get(0)).getId()));
    }

    @Test
    @Config(qualifiers = "xlarge-land-xhdpi")
    public void tabletRowLinesAreTallerThanTheirText() throws Exception {
        String action = startEvent("配电房冒烟", null);
        BaseListViewActivity[] lists = {open(MessageActivity.class, "警情通知", "Notice"),
                open(EventRecordActivity.class, "接报记录", "StartHist"), open(EventReveiveActivity.class, "接报警情", "Receive")};
        for (BaseListViewActivity list : lists) {
            waitUntil(() -> rows(list) == 1);
            TextView content = row(list, 0).findViewById(R.id.ContentLabel);
            // A line height above the text size shows that extra line spacing applies in the
            // tablet layouts.
            assertTrue(content.getLineHeight() > content.getTextSize());
        }
        EventDetailActivity detail = detail(action);
        waitUntil(() -> detail.adapter.getCount() == 1);
        TextView content = step(detail, 0).findViewById(R.id.content_tv);
        assertTrue(content.getLineHeight() > content.getTextSize());
    }

    @Test
    public void handleListsAppendTheNextPageAndRetryAFailedOne() throws Exception {
        // All 25 events are moved to receive, so the handle lists have 25 rows to page through.
        for (int i = 0; i < 25; i++) advance(startEvent("e" + i, null), RECEIVE);
        SPUtils net = new SPUtils(context, "NetConfig");
        for (BaseListViewActivity list : new BaseListViewActivity[]{open(EventHandleActivity.class, "处置", "Handle"),
                open(EventHandleRecordActivity.class, "处置", "Receive")}) {
            waitUntil(() -> rows(list) == 20);
            // Pointing the stored base URL at an unreachable local port makes the next-page
            // request fail.
            net.put("KEY_Net", "http://127.0.0.1:1");
            pull(list, false);
            waitToast("加载失败");
            net.put("KEY_Net", server.baseUrl());
            pull(list, false);
            // After the base URL is restored, the retry must append the same page, going from 20
            // to 25 with nothing skipped or repeated.
            waitUntil(() -> rows(list) == 25);
            assertEquals("e24", ((EventModel) list.itemList.get(0)).getDescription());
            assertEquals("e0", ((EventModel) list.itemList.get(24)).getDescription());
            // Clears the recorded toasts before the second screen's failure is awaited.
            ShadowToast.reset();
        }
    }

    @Test
    public void listFailuresAreToasted() throws Exception {
        // The menu-code and detail errors come back from the server and are shown word for word.
        // Stopping the server comes last because every earlier step needs it.
        open(EventRecordActivity.class, "接报记录", "Nothing");
        waitToast("未知的菜单编码：Nothing");
        detail("A999");
        waitToast("事务不存在：A999");
        synchronized (server.state) {
            server.state.tokens.clear();
        }
        open(MessageActivity.class, "警情通知", "Notice");
        waitToast("登录已失效，请重新登录");
        server.stop();
        open(EventHandleRecordActivity.class, "处置", "Handle");
        waitToast("加载失败");
    }

    private BackendState.Notice notice() {
        synchronized (server.state) {
            // Returns the first notice addressed to U1 in the map's order, or null if there is
            // none.
            for (BackendState.Notice n : server.state.notices.values()) if (n.ToUserId.equals("U1")) return n;
        }
        return null;
    }

    private EventDetailActivity detail(String actionId) throws Exception {
        // The detail is opened directly with its DetailId extra rather than through a list tap.
        Intent intent = new Intent(context, EventDetailActivity.class).putExtra("DetailId", actionId);
        return Robolectric.buildActivity(EventDetailActivity.class, intent).setup().get();
    }

    private static View step(EventDetailActivity detail, int i) {
        // The step is rendered with no recycled view and with the detail's list as parent, so its
        // views can be read off screen.
        return detail.adapter.getView(i, null, detail.findViewById(R.id.event_listview));
    }

    /** Uploads one photo as the app does and returns its FileId. */
    private String upload() throws Exception {
        // The request holds the token and the file as multipart form fields, and is sent through a
        // separate OkHttpClient.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("token", token)
                .addFormDataPart("file", "p.jpg", RequestBody.create(MediaType.parse("image/jpg"), new byte[]{1, 2, 3})).build();
        Request request = new Request.Builder().url(server.baseUrl() + "/main/file/upload").post(body).build();
        JSONObject reply = new JSONObject(new OkHttpClient().newCall(request).execute().body().string());
        // The file id is the Key of the first object in the reply's data array. Parsing throws if
        // the reply has a different shape.
        return ((JSONArray) reply.get("data")).getJSONObject(0).getString("Key");
    }
}
