/*
 * Robolectric tests for the refusal and failure paths of login, password change and server
 * setting, each run against its own BackendServer from AppTestSupport. Refusals from local input
 * checks show their toast at once, so ShadowToast is read straight away. Refusals that come back
 * from the server, or from a failed request, arrive later, so waitToast idles the looper until the
 * text shows. Each test then checks that nothing was stored or started.
 */
package cn.valnolia.em;

import static cn.valnolia.em.AccountJobsTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.valnolia.lm.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.valnolia.em.Activity.ChangePswActivity;
import cn.valnolia.em.Activity.DnsConfigActivity;
import cn.valnolia.em.Activity.LoginActivity;
import cn.valnolia.em.Activity.SettingActivity;
import cn.valnolia.em.bean.UserModel;
import cn.valnolia.em.helper.UserInfoHelper;
import cn.valnolia.em.utils.SPUtils;

/** Refusals and error paths of the account jobs. */
public class AccountRulesTest extends AppTestSupport {
    /**
     * Used as a server setting that the tests expect every request to fail against, giving the
     * network-failure toasts.
     */
    private static final String DEAD_SERVER = "http://127.0.0.1:1";

    private static void changePsw(Activity a, String old, String fresh, String repeat) {
        ((TextView) a.findViewById(R.id.EvOld)).setText(old);
        ((TextView) a.findViewById(R.id.Evnew)).setText(fresh);
        ((TextView) a.findViewById(R.id.Evcomfirm)).setText(repeat);
        a.findViewById(R.id.comfirmBtn_psw).performClick();
    }

    @Test
    public void loginRefusals() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Empty name, empty password and an unticked agreement are refused in that order, before
        // any request; the empty token table confirms that none reached the backend.
        login(activity, "", "123456", false);
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        login(activity, "zhangsan", "", false);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        login(activity, "zhangsan", "123456", false);
        assertEquals("请勾选隐私政策和用户协议", ShadowToast.getTextOfLatestToast());
        synchronized (server.state) {
            assertTrue(server.state.tokens.isEmpty());
        }
        login(activity, "zhangsan", "654321", true);
        // The server rejects the wrong password and the user stays on the login screen.
        waitToast("用户名或密码错误");
        login(activity, "wangwu", "111111", false);
        // This user has no management point, so login is refused even though it passes no tick;
        // the tick from the earlier call is still set.
        waitToast("该用户暂未配置管理点，请联系管理员配置");
        // Rewriting NetConfig mid-test sends later requests to DEAD_SERVER, so valid credentials
        // now end in the generic failure toast.
        new SPUtils(context, "NetConfig").put("KEY_Net", DEAD_SERVER);
        login(activity, "zhangsan", "123456", false);
        waitToast("登录失败");
        assertFalse(UserInfoHelper.getInstance().isLogin());
        // Across all the refusals, no screen was ever started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void loginTakesTheUsersLastChosenPoint() throws Exception {
        SPUtils prefs = new SPUtils(context, "managePoint");
        prefs.put("userId", "U2");
        // A saved choice for user U2 makes the login take point P2 instead of asking, as it does
        // without one in AccountJobsTest.
        prefs.put("managePointId", "P2");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login(activity, "lisi", "654321", true);
        AccountJobsTest.follow(activity, MainActivity.class);
        assertEquals("P2", UserInfoHelper.getInstance().getUserBean().getManagepoint().getId());
    }

    @Test
    public void changePasswordRefusals() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.changePswLayout).performClick();
        // While signed out, settings refuses the password change with a toast and starts no
        // screen.
        assertEquals("登录后才能修改密码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(settings).getNextStartedActivity());
        ((View) settings.findViewById(R.id.managePointTv).getParent()).performClick();
        // Tapping the point label's parent row is refused the same way while signed out.
        assertEquals("登录后才能切换管理点", ShadowToast.getTextOfLatestToast());

        // signIn returns the stored user so its token can be altered later.
        UserModel user = signIn("zhangsan", "123456");
        ChangePswActivity activity = Robolectric.buildActivity(ChangePswActivity.class).setup().get();
        // Input checks run in order: old password, new password, confirmation, then whether the
        // two new passwords match; none of these sends a request.
        changePsw(activity, "", "abc123", "abc123");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        changePsw(activity, "123456", "", "abc123");
        assertEquals("新密码不能为空", ShadowToast.getTextOfLatestToast());
        changePsw(activity, "123456", "abc123", "");
        assertEquals("请输入确认密码", ShadowToast.getTextOfLatestToast());
        changePsw(activity, "123456", "abc123", "abc124");
        assertEquals("新密码跟确认密码不一致", ShadowToast.getTextOfLatestToast());
        changePsw(activity, "999999", "abc123", "abc123");
        // A wrong old password is refused by the server, so its toast arrives asynchronously.
        waitToast("原密码错误");
        // A stored user whose token the server does not know is refused.
        user.setToken("bad-token");
        // The altered token must be stored again, or the next request would still send the valid
        // one.
        UserInfoHelper.getInstance().updateUserBean(context, user);
        changePsw(activity, "123456", "abc123", "abc123");
        waitToast("登录已失效，请重新登录");
        new SPUtils(context, "NetConfig").put("KEY_Net", DEAD_SERVER);
        changePsw(activity, "123456", "abc123", "abc123");
        waitToast("修改密码失败");
        synchronized (server.state) {
            // After every refusal the backend still holds the password it started with.
            assertEquals("e14fcd72fc01736928c70c08a0328de5", server.state.users.get("zhangsan").password);
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void serverSettingNeedsBothFields() throws Exception {
        // Each empty field gets its own toast and the screen stays open.
        DnsConfigActivity activity = Robolectric.buildActivity(DnsConfigActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.netAcountEv)).setText("");
        ((TextView) activity.findViewById(R.id.remarkEv)).setText("备注");
        activity.findViewById(R.id.comfirm_btn_dns).performClick();
        assertEquals("域名不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) activity.findViewById(R.id.netAcountEv)).setText(DEAD_SERVER);
        ((TextView) activity.findViewById(R.id.remarkEv)).setText("");
        activity.findViewById(R.id.comfirm_btn_dns).performClick();
        assertEquals("备注不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // KEY_Net still holds the URL AppTestSupport wrote, so a refused save stores nothing.
        assertEquals(server.baseUrl(), new SPUtils(context, "NetConfig").getString("KEY_Net"));
    }
}
