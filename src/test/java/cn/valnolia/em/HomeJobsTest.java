/*
 * Exercises the main screen and the settings screen under Robolectric against the stub backend.
 * The screens covered are the home menu grid and its empty state, the tablet header and clock,
 * tile navigation, the info tab, device registration after the phone-state permission, and cache
 * cleaning. Tests change the backend's data under its state lock before or between building
 * activities, so each screen loads what the test set up. The static helpers read visible text,
 * render grid tiles, expose the live menu list for point P1, and wait for the shared HTTP client
 * to go idle. settle is used where a test asserts that something did not happen, since a plain
 * condition wait has nothing to wait for in that case.
 */
package cn.valnolia.em;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.format.Formatter;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.valnolia.lm.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.valnolia.em.Activity.EventHandleActivity;
import cn.valnolia.em.Activity.EventRecordActivity;
import cn.valnolia.em.Activity.EventReveiveActivity;
import cn.valnolia.em.Activity.EventSendActivity;
import cn.valnolia.em.Activity.EventSummaryActivity;
import cn.valnolia.em.Activity.MessageActivity;
import cn.valnolia.em.Activity.SettingActivity;
import cn.valnolia.em.base.AppConfig;
import cn.valnolia.em.bean.UserModel;
import cn.valnolia.em.helper.UserInfoHelper;
import com.lzy.okhttputils.OkHttpUtils;

/** Home menu, tablet header, info tab, settings, cache and device registration. */
public class HomeJobsTest extends AppTestSupport {

    /** Waits until every request sent so far has been answered and its answer handled. */
    static void settle() throws Exception {
        // Only calls made through OkHttpUtils' shared client are counted. Requests sent by any
        // other client are not waited for.
        okhttp3.Dispatcher d = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        // Queued calls count as well as running ones. Checking only the running count could pass
        // in the gap between a call being queued and starting.
        waitUntil(() -> d.runningCallsCount() + d.queuedCallsCount() == 0);
    }

    static String text(Activity a, int id) {
        // Throws if the id is missing or does not name a TextView, which fails the test at once.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static List<String> tiles(GridView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each tile is rendered fresh through getView with no recycled view, so every tile is
            // read, including ones not laid out on screen.
            names.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.title_tv)).getText().toString());
        }
        return names;
    }

    static List<Map<String, String>> menu(stubs.backend.BackendServer server) {
        // Returns the backend's live list, not a copy, so callers change what the server serves by
        // editing it under the state lock.
        return server.state.points.get("P1").menu;
    }

    @Test
    public void homeMenuShowsTilesAndRefreshIconReloadsFromEmpty() throws Exception {
        signIn("zhangsan", "123456");
        List<Map<String, String>> seeded;
        synchronized (server.state) {
            // A copy is kept before clearing the menu, so the same entries can be restored later
            // for the refresh.
            seeded = new ArrayList<>(menu(server));
            menu(server).clear();
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The screen's first load is awaited so that the empty grid and empty layout are its final
        // state, not a state before the reply.
        settle();
        GridView grid = main.findViewById(R.id.gridview);
        assertEquals(0, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.emptyLayout).getVisibility());

        synchronized (server.state) {
            menu(server).addAll(seeded);
        }
        // The refresh icon shows a progress dialog and fetches again. The six restored entries
        // should then appear in the backend's order.
        main.findViewById(R.id.imageView).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        waitUntil(() -> grid.getAdapter().getCount() == 6);
        assertEquals("[突发警情上报, 警情通知, 接报警情, 处置, 接报汇总, 接报记录]", tiles(grid).toString());
        // The empty layout is hidden with INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.emptyLayout).getVisibility());
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void tabletHeaderShowsUserPointAndTickingClock() throws Exception {
        signIn("zhangsan", "123456");
        // The controller is kept so the activity can be destroyed at the end, which checks the
        // cleanup of the static instance and the EventBus registration.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.topLayout).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.userAvator).getVisibility());
        assertEquals("zhangsan", text(main, R.id.userName));
        assertEquals("W001", text(main, R.id.workId));
        assertEquals("东区管理点", text(main, R.id.point));
        // The clock text must match the pattern yyyy-MM-dd HH:mm:ss. Waiting for the text to
        // change afterwards proves that it ticks.
        waitUntil(() -> text(main, R.id.timeLabel).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        String first = text(main, R.id.timeLabel);
        waitUntil(() -> !text(main, R.id.timeLabel).equals(first));
        // The tablet qualifier should give the grid four columns.
        assertEquals(4, ((GridView) main.findViewById(R.id.gridview)).getNumColumns());
        assertSame(main, MainActivity.getInstance());

        // The view is destroyed and made again (as a pager or back stack does): the clock starts over.
        androidx.fragment.app.FragmentManager fm = main.getSupportFragmentManager();
        HomeFragment home = (HomeFragment) fm.getFragments().get(0);
        // Detaching tears down the fragment's view. The EventBus registration must follow the
        // view, so it is dropped here and restored on attach.
        fm.beginTransaction().detach(home).commitNow();
        assertFalse(EventBus.getDefault().isRegistered(home));
        fm.beginTransaction().attach(home).commitNow();
        assertTrue(EventBus.getDefault().isRegistered(home));
        waitUntil(() -> text(main, R.id.timeLabel).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        controller.destroy();
        assertFalse(EventBus.getDefault().isRegistered(home));
        // The static instance must be cleared when the activity is destroyed, or it would keep
        // pointing at a dead screen.
        assertNull(MainActivity.getInstance());
    }

    @Test
    public void tappingATileOpensItsScreenWithCodeAndName() throws Exception {
        signIn("zhangsan", "123456");
        // A seventh entry with a code the app has no screen for is added. Tapping its tile should
        // start nothing.
        Map<String, String> other = new HashMap<>();
        other.put("Name", "其他");
        other.put("Code", "Other");
        synchronized (server.state) {
            menu(server).add(other);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = main.findViewById(R.id.gridview);
        waitUntil(() -> grid.getAdapter().getCount() == 7);
        // Clears the intents started during setup, so each getNextStartedActivity below returns
        // only what a tap started.
        shadowOf(main).clearNextStartedActivities();
        Class<?>[] screens = {EventSendActivity.class, MessageActivity.class, EventReveiveActivity.class,
                EventHandleActivity.class, EventSummaryActivity.class, EventRecordActivity.class};
        List<String> names = tiles(grid);
        String[] codes = {"Start", "Notice", "Receive", "Handle", "Summary", "StartHist"};
        // i runs from 0 to 6. Index 6 is the extra tile, and the loop breaks there before the
        // six-entry arrays would be read out of range.
        for (int i = 0; i < 7; i++) {
            grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, 0);
            Intent started = shadowOf(main).getNextStartedActivity();
            if (i == 6) {
                assertNull(started);
                break;
            }
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Each screen receives its menu code and the tile's displayed name as extras.
            assertEquals(codes[i], started.getStringExtra("MenuCode"));
            assertEquals(names.get(i), started.getStringExtra("navName"));
        }
    }

    @Test
    public void phoneInfoTabShowsNicknamePointAndVersion() throws Exception {
        signIn("zhangsan", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        com.google.android.material.tabs.TabLayout tabs = main.findViewById(R.id.tabLayout);
        tabs.getTabAt(1).select();
        // The info page's view is created only after the pager moves to it, so its views are
        // waited for before being read.
        waitUntil(() -> main.findViewById(R.id.acountLabel) != null);
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals("张三", text(main, R.id.acountLabel));
        assertEquals("东区管理点", text(main, R.id.managePoint));
        assertEquals("V 1.0", text(main, R.id.versionNum));
    }

    @Test
    public void grantingPhoneStateRegistersTheDevice() throws Exception {
        signIn("zhangsan", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // After settling, no device may be registered yet, because the permission has not been
        // granted.
        settle();
        assertTrue(server.state.devices.isEmpty());
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked.requestedPermissions[0]);
        // The test grants the permission and then delivers the result itself, using the recorded
        // request code.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The AppConfig flag turning true is the completion signal that the test waits on.
        waitUntil(() -> AppConfig.getAppConfig(context).getBoolean("config_update_phone_info"));
        synchronized (server.state) {
            Map<String, String> device = server.state.devices.values().iterator().next();
            assertEquals("android", device.get("devicetype"));
            assertEquals("U1", device.get("userid"));
            // The client id sent must be the application's push registration id.
            assertEquals(MyApplication.getInstance().getRegistrationId(), device.get("clientid"));
            assertEquals("1.0", device.get("appversion"));
        }
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void gearOpensSettingsWithAccountPointAndVersion() throws Exception {
        signIn("zhangsan", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.setIcon).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        assertEquals("张三", text(setting, R.id.acountLabel));
        assertEquals("东区管理点", text(setting, R.id.managePointTv));
        assertEquals("V 1.0", text(setting, R.id.versionNum));

        // After logout, a newly built settings screen must show the signed-out label instead of
        // account data.
        UserInfoHelper.getInstance().logout(context);
        SettingActivity signedOut = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("未登录", text(signedOut, R.id.acountLabel));
    }

    @Test
    public void cleaningTheCacheRemovesFilesAndShowsWhatIsLeft() throws Exception {
        File dir = new File(context.getCacheDir(), "img");
        dir.mkdirs();
        // One file goes in a subdirectory of the internal cache and one in the external cache, so
        // cleaning is checked in both places, including removal of the subdirectory.
        File[] files = {new File(dir, "a.jpg"), new File(context.getExternalCacheDir(), "b.bin")};
        for (File f : files) {
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(new byte[4096]);
            }
        }
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ((View) setting.findViewById(R.id.catchLabel).getParent()).performClick();
        for (File f : files) assertFalse(f.exists());
        assertFalse(dir.exists());
        // The expected text for zero bytes comes from Formatter, so the check does not depend on
        // the locale's unit spelling.
        assertEquals(Formatter.formatFileSize(context, 0), text(setting, R.id.catchLabel));
    }

    @Test
    public void menuIsNotRequestedWithoutLoginOrPointAndServerRefusalIsShown() throws Exception {
        MainActivity signedOut = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // With no sign-in, no menu request is made, so there is no toast and the grid stays empty.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((GridView) signedOut.findViewById(R.id.gridview)).getAdapter().getCount());

        UserModel user = signIn("zhangsan", "123456");
        // The stored user loses its management point, so the refresh tap must neither show a
        // dialog nor send a request.
        user.setManagepoint(null);
        UserInfoHelper.getInstance().updateUserBean(context, user);
        MainActivity noPoint = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog before = ShadowDialog.getLatestDialog();
        noPoint.findViewById(R.id.imageView).performClick();
        // The latest dialog is unchanged, which proves that no progress dialog was opened.
        assertEquals(before, ShadowDialog.getLatestDialog());
        settle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, noPoint.findViewById(R.id.emptyLayout).getVisibility());

        // A fresh sign-in restores the point. Clearing the user's points on the server side then
        // makes the backend refuse the menu for P1, and the app shows that message word for word.
        signIn("zhangsan", "123456");
        synchronized (server.state) {
            server.state.users.get("zhangsan").points.clear();
        }
        MainActivity refused = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("管理点不存在：P1", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((GridView) refused.findViewById(R.id.gridview)).getAdapter().getCount());
    }
}
