/*
 * Robolectric tests that drive the account screens end to end against the BackendServer
 * AppTestSupport starts for each test. Each test reads as a chain of screens: follow turns the
 * intent an activity queued into the next activity, and waitUntil idles the main looper until
 * replies from the HTTP threads have landed. Assertions check the UI, the stored user, the
 * preferences and, under the server.state lock, what the backend recorded. Other test classes
 * reuse the static helpers follow and login.
 */
package cn.valnolia.em;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnolia.lm.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.valnolia.em.Activity.ChangePswActivity;
import cn.valnolia.em.Activity.DnsConfigActivity;
import cn.valnolia.em.Activity.LoginActivity;
import cn.valnolia.em.Activity.LunchActivity;
import cn.valnolia.em.Activity.SettingActivity;
import cn.valnolia.em.Activity.WebViewActivity;
import cn.valnolia.em.bean.UserModel;
import cn.valnolia.em.helper.UserInfoHelper;
import cn.valnolia.em.utils.SPUtils;
import stubs.backend.BackendServer;

/** Account jobs: start, sign in, privacy, server setting, management point, password, sign out. */
public class AccountJobsTest extends AppTestSupport {

    /** Waits for the next screen the activity starts, checks its class and builds it from the app's intent. */
    static <T extends Activity> T follow(Activity from, Class<T> expected) throws Exception {
        // The start may come after a network reply, so this keeps idling until an intent is queued
        // or the ten-second deadline fails the test.
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Comparing class names makes a wrong screen fail here instead of being built.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Building from the app's own intent carries its extras over; setup runs create, start and
        // resume.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Types the user name and password, ticks the agreement if asked, taps 登录. */
    static void login(Activity login, String name, String password, boolean tick) {
        ((TextView) login.findViewById(R.id.EdtAcount)).setText(name);
        ((TextView) login.findViewById(R.id.EdtPsw)).setText(password);
        // The agreement is a toggle kept on the activity, so a tick from an earlier call stays set
        // even when a later call passes false.
        if (tick) login.findViewById(R.id.agree_layout).performClick();
        login.findViewById(R.id.login_btn).performClick();
    }

    /** Checks an option in the shown picker dialog and confirms it. */
    static void pick(int index) {
        // Assumes the latest dialog shown is the picker; any other dialog type fails this cast.
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(picker).clickOnItem(index);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling after the confirm lets the work the confirm posts run before the caller checks
        // labels.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int menuCount(Activity main) throws Exception {
        // The grid is not in the layout yet when the screen first comes up, so the test waits for
        // the view before reading its adapter.
        waitUntil(() -> main.findViewById(R.id.gridview) != null);
        return ((GridView) main.findViewById(R.id.gridview)).getAdapter().getCount();
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void openAppOnTabletIsLandscape() throws Exception {
        // Stores a signed-in user with its first point, so the start screen hands over to the main
        // screen instead of login.
        signIn("zhangsan", "123456");
        LunchActivity lunch = Robolectric.buildActivity(LunchActivity.class).setup().get();
        // With the xlarge-land qualifier the start screen asks for landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, lunch.getRequestedOrientation());
        MainActivity main = follow(lunch, MainActivity.class);
        // The start screen finishes itself after starting the main screen.
        assertTrue(lunch.isFinishing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());
        assertEquals(View.GONE, main.findViewById(R.id.tabLayout).getVisibility());
        // Six entries is the menu count for this user's point; the wait repeats until that menu
        // has loaded.
        waitUntil(() -> menuCount(main) == 6);
    }

    @Test
    public void signedOutStartLeadsToLogin() throws Exception {
        LunchActivity lunch = Robolectric.buildActivity(LunchActivity.class).setup().get();
        // Without the tablet qualifier the orientation stays unspecified; when signed out, the
        // start screen still opens the main screen, which sends the user on to login.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, lunch.getRequestedOrientation());
        follow(follow(lunch, MainActivity.class), LoginActivity.class);
    }

    @Test
    public void signInWithOnePointOpensMain() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login(activity, "zhangsan", "123456", true);
        follow(activity, MainActivity.class);
        UserModel user = UserInfoHelper.getInstance().getUserBean();
        assertTrue(UserInfoHelper.getInstance().isLogin());
        assertEquals("P1", user.getManagepoint().getId());
        synchronized (server.state) {
            // The token stored on the device must map back to this user name in the backend's
            // token table, which shows that the token from the login reply was kept.
            assertEquals("zhangsan", server.state.tokens.get(user.getToken()));
        }
    }

    @Test
    public void signInWithSeveralPointsAsksForOne() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoginActivity activity = follow(main, LoginActivity.class);
        login(activity, "lisi", "654321", true);
        follow(activity, MainActivity.class);
        // A user with several points gets no point chosen at login, so the main screen shows its
        // point chooser.
        assertNull(UserInfoHelper.getInstance().getUserBean().getManagepoint());
        assertEquals(View.VISIBLE, main.findViewById(R.id.managePointLayout).getVisibility());
        main.findViewById(R.id.selectManagePLayout).performClick();
        // Choosing index 2 (the third point) must reach the label, the stored user and the
        // managePoint preferences, keyed by user id so a later login can restore it.
        pick(2);
        assertEquals("南区值班室", ((TextView) main.findViewById(R.id.managePointTv)).getText().toString());
        assertEquals("P3", UserInfoHelper.getInstance().getUserBean().getManagepoint().getId());
        SPUtils prefs = new SPUtils(context, "managePoint");
        assertEquals("U2", prefs.getString("userId"));
        assertEquals("P3", prefs.getString("managePointId"));
        // The already open main screen reloads its menu for the new point, which has two entries.
        waitUntil(() -> menuCount(main) == 2);
    }

    @Test
    public void agreementTickToggles() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ImageView tick = activity.findViewById(R.id.select_img);
        activity.findViewById(R.id.agree_layout).performClick();
        // getCreatedFromResId tells which resource the tick image was made from, so each tap must
        // swap the icon.
        assertEquals(R.mipmap.selected_icon, shadowOf(tick.getDrawable()).getCreatedFromResId());
        activity.findViewById(R.id.agree_layout).performClick();
        assertEquals(R.mipmap.un_selected_icon, shadowOf(tick.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void privacyLinkOpensPolicyPage() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.tv_privacy).performClick();
        WebViewActivity page = follow(activity, WebViewActivity.class);
        WebView web = page.findViewById(R.id.web_layout);
        // The privacy link opens the web screen, which must load the policy page address.
        assertEquals("http://203.0.113.10:8841/pricacy", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void serverSettingIsUsedByLaterRequests() throws Exception {
        // Port 0 takes a free port; a second server shows which backend receives the login.
        BackendServer other = BackendServer.start(0);
        try {
            LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
            activity.findViewById(R.id.net_set_btn).performClick();
            DnsConfigActivity dns = follow(activity, DnsConfigActivity.class);
            ((TextView) dns.findViewById(R.id.netAcountEv)).setText(other.baseUrl());
            ((TextView) dns.findViewById(R.id.remarkEv)).setText("测试服务器");
            dns.findViewById(R.id.comfirm_btn_dns).performClick();
            assertTrue(dns.isFinishing());
            // The setting is stored under NetConfig/KEY_Net, the key AppTestSupport writes before
            // every test.
            assertEquals(other.baseUrl(), new SPUtils(context, "NetConfig").getString("KEY_Net"));
            login(activity, "zhangsan", "123456", true);
            follow(activity, MainActivity.class);
            synchronized (other.state) {
                // One token at the new server and none at the default one show that the login used
                // the new setting.
                assertEquals(1, other.state.tokens.size());
            }
            synchronized (server.state) {
                assertTrue(server.state.tokens.isEmpty());
            }
        } finally {
            // Runs even when an assertion fails, so the extra server is stopped.
            other.stop();
        }
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void settingsPointChoiceReloadsHomeMenu() throws Exception {
        signIn("lisi", "654321");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Six menu entries come with the first point that signIn stores for this user.
        waitUntil(() -> menuCount(main) == 6);
        main.findViewById(R.id.setIcon).performClick();
        SettingActivity settings = follow(main, SettingActivity.class);
        TextView label = settings.findViewById(R.id.managePointTv);
        ((View) label.getParent()).performClick();
        pick(2);
        assertEquals("南区值班室", label.getText().toString());
        assertEquals("P3", new SPUtils(context, "managePoint").getString("managePointId"));
        // The main screen opened earlier reloads to the new point's two entries without being
        // rebuilt, so the choice made in settings reaches it.
        waitUntil(() -> menuCount(main) == 2);
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void changePasswordFromSettings() throws Exception {
        signIn("zhangsan", "123456");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.changePswLayout).performClick();
        ChangePswActivity activity = follow(settings, ChangePswActivity.class);
        ((TextView) activity.findViewById(R.id.EvOld)).setText("123456");
        ((TextView) activity.findViewById(R.id.Evnew)).setText("abc123");
        ((TextView) activity.findViewById(R.id.Evcomfirm)).setText("abc123");
        activity.findViewById(R.id.comfirmBtn_psw).performClick();
        // An accepted change ends at the login screen, after the success toast.
        follow(activity, LoginActivity.class);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        synchronized (server.state) {
            // The backend's stored password for the user must now be this value; AccountRulesTest
            // checks that refused attempts leave it unchanged.
            assertEquals("e9a5b934db6905019371cfe0d9a9ede8", server.state.users.get("zhangsan").password);
        }
    }

    @Test
    public void signOut() throws Exception {
        signIn("zhangsan", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> main.findViewById(R.id.loginOutImgV) != null);
        // Signing out from the main screen's icon leads to login.
        main.findViewById(R.id.loginOutImgV).performClick();
        follow(main, LoginActivity.class);

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.loginOutImg).performClick();
        // Signing out from a freshly built settings screen also leaves the user signed out and
        // opens login.
        assertFalse(UserInfoHelper.getInstance().isLogin());
        follow(settings, LoginActivity.class);
    }
}
