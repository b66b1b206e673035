/*
 * Tests the app's update flow against the backend server, which reports an update when its latest
 * version is above the one sent, and a forced update when the major number also rises. From the
 * tests, the app's version is at least 1.0 and below 1.1 with major 1: 1.0 gives "latest", 1.1 an
 * optional update, 2.0 a forced one. `latest` restarts the server with another latest version and
 * saves its base URL in NetConfig under KEY_Net, so the screens built afterwards talk to it. The
 * tests cover the startup dialogs, manual checks from the info tab and from settings, download and
 * install permission, a rejected package, error messages, direct client calls, and
 * `Util.compareVersion`.
 */
package cn.valnolia.em;

import static cn.valnolia.em.HomeJobsTest.settle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.tabs.TabLayout;
import com.valnolia.lm.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import cn.valnolia.em.Activity.SettingActivity;
import cn.valnolia.em.api.ApiConstants;
import cn.valnolia.em.api.ApiRequstDataUtil;
import cn.valnolia.em.api.OkHttpHxApiBean;
import cn.valnolia.em.api.OkHttpHxApiClient;
import cn.valnolia.em.api.OkHttpHxMyCallBack;
import cn.valnolia.em.utils.DateUtil;
import cn.valnolia.em.utils.SPUtils;
import cn.valnolia.em.utils.SdUtils;
import cn.valnolia.em.utils.Util;
import cn.valnolia.em.view.DownloadCircleDialog;
import cn.valnolia.em.view.dialog.CakeResolveDialog;
import com.lzy.okhttputils.request.BaseRequest;
import okhttp3.Call;
import okhttp3.Response;
import stubs.backend.BackendServer;

/** Version checks, the update dialogs, download and install. */
public class UpdateJobsTest extends AppTestSupport {

    /** Restarts the backend stand-in with another latest version and points the app at it. */
    private void latest(String version) throws Exception {
        // Port 0 lets the system pick a free port, so the base URL changes with every restart and
        // has to be saved again.
        server.stop();
        server = BackendServer.start(0, version);
        new SPUtils(context, "NetConfig").put("KEY_Net", server.baseUrl());
    }

    /** The next update dialog shown after the given one. */
    private static AlertDialog dialogAfter(Dialog previous) throws Exception {
        // `ShadowDialog.getLatestDialog` keeps returning the last shown dialog, so passing the
        // earlier one makes the wait skip it. With null, any showing AlertDialog is accepted.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog() != previous
                && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void assertUpdateDialog(AlertDialog d, String version, boolean cancel) {
        assertEquals("更新到最新版本v " + version, ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        assertEquals("确定", d.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // A forced update hides the cancel button, and an optional one shows it.
        assertEquals(cancel ? View.VISIBLE : View.GONE, d.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
    }

    private static void updateButtonOnInfoTab(MainActivity main) throws Exception {
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(1).select();
        waitUntil(() -> main.findViewById(R.id.updataBtn) != null);
        main.findViewById(R.id.updataBtn).performClick();
    }

    @Test
    public void startupCheckOffersForcedAndOptionalUpdates() throws Exception {
        latest("2.0");
        Robolectric.buildActivity(MainActivity.class).setup();
        // 2.0 against major 1 is forced, so the dialog has no cancel button.
        AlertDialog forced = dialogAfter(null);
        assertUpdateDialog(forced, "2.0", false);
        forced.dismiss();

        latest("1.1");
        Robolectric.buildActivity(MainActivity.class).setup();
        AlertDialog optional = dialogAfter(forced);
        assertUpdateDialog(optional, "1.1", true);
        optional.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Cancelling an optional update stores today's date under versionUpdate/currentDate.
        waitUntil(() -> DateUtil.getCurrentDate().equals(new SPUtils(context, "versionUpdate").getString("currentDate")));

        Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        // A third start on the same day shows no new dialog, so the latest one is still the
        // cancelled offer.
        assertSame(optional, ShadowDialog.getLatestDialog());
    }

    @Test
    public void manualCheckSaysLatestOrOffersTheUpdate() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        updateButtonOnInfoTab(controller.get());
        waitToast("'已经为最新版本'");
        // Holding the state lock keeps the server handler from answering until the activity is
        // destroyed. `settle` then lets the late reply arrive at a destroyed screen.
        synchronized (server.state) { // the user leaves before the reply comes
            controller.get().findViewById(R.id.updataBtn).performClick();
            controller.pause().stop().destroy();
        }
        settle();

        latest("1.1");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.updataBtn).performClick();
        AlertDialog offer = dialogAfter(null);
        assertUpdateDialog(offer, "1.1", true);
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void acceptedUpdateDownloadsAndAsksToAllowInstallingThenInstalls() throws Exception {
        latest("2.0");
        // Storage permissions are granted up front so the download is not stopped by a permission
        // request.
        shadowOf((Application) context).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        dialogAfter(null).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitToast("恭喜你下载成功，开始安装！");
        // The download dialog stays in the shown list after it hides, keeping its final 下载完成！
        // text.
        Dialog progress = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof DownloadCircleDialog).findFirst().get();
        assertFalse(progress.isShowing());
        assertEquals("下载完成！", ((TextView) progress.findViewById(R.id.tv_msg)).getText().toString());
        try (InputStream apk = new URL(server.baseUrl() + BackendServer.APK_PATH).openStream()) {
            // The saved valnoliaEM.apk must match the server's package byte for byte.
            assertArrayEquals(apk.readAllBytes(), Files.readAllBytes(new File(SdUtils.getDownloadPath() + "valnoliaEM.apk").toPath()));
        }

        AlertDialog allow = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(allow instanceof CakeResolveDialog);
        // Earlier started activities are cleared, so the next started one is the permission
        // screen.
        shadowOf(main).clearNextStartedActivities();
        allow.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        assertEquals("package:" + context.getPackageName(), settings.getDataString());

        // Granting install permission before returning makes the result lead straight to the
        // installer intent, with the package MIME type and a FileProvider content URI.
        shadowOf(context.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(main).receiveResult(settings, Activity.RESULT_OK, null);
        Intent installer = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertTrue(installer.getData().toString().startsWith("content://com.valnolia.lm.fileprovider/"));
    }

    @Test
    public void settingsAndInfoTabRejectAnApkNotSignedLikeTheApp() throws Exception {
        latest("1.1");
        shadowOf((Application) context).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.updataBtn).performClick();
        // A progress dialog shows while the settings screen asks for the version.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        AlertDialog offer = dialogAfter(null);
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The server's package is not signed like the app, so the check fails and no installer is
        // started.
        waitToast("安装包校验失败！");
        assertNull(shadowOf(setting).getNextStartedActivity());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog automatic = dialogAfter(offer);
        // Cancelling the startup offer snoozes only the automatic check; the manual check on the
        // info tab still offers the update.
        automatic.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        updateButtonOnInfoTab(main);
        dialogAfter(automatic).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // On the info tab the same rejected package ends with 下载失败！.
        waitToast("下载失败！");
    }

    @Test
    public void manualCheckShowsServerMessageAndNetworkFailure() throws Exception {
        signIn("zhangsan", "123456");
        synchronized (server.state) {
            // Clearing the tokens makes the signed-in token unknown, so the server answers with
            // its 登录已失效 message, which settings shows as a toast.
            server.state.tokens.clear();
        }
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.updataBtn).performClick();
        waitToast("登录已失效，请重新登录");
        server.stop();
        setting.findViewById(R.id.updataBtn).performClick();
        // With the server stopped the request fails at the network, and a separate message is
        // shown.
        waitToast("获取版本信息失败");
    }

    @Test
    public void blockingPostGivesTheReplyAndDownloadSavesTheUrlIntoTheFolder() throws Exception {
        String reply = OkHttpHxApiClient.getInstance().post(ApiRequstDataUtil.getRequstBodyPost(ApiConstants.URL_CHECKVERSION, "t", OkHttpHxApiBean.METHOD_POST,
                new JSONObject().put("versionno", "1.0").put("clienttype", "android")));
        // The blocking post returns the raw reply body. Its data.versionno is the server's latest
        // version, 1.0 by default.
        assertEquals("1.0", new JSONObject(reply).getJSONObject("data").getString("versionno"));
        OkHttpHxApiBean bean = new OkHttpHxApiBean(context.getCacheDir().getPath(), "a.apk");
        bean.setUrl(server.baseUrl() + BackendServer.APK_PATH);
        bean.setMethodType(OkHttpHxApiBean.METHOD_DOWNLOAD);
        // A one-slot array lets the anonymous callback store a value that the waiting lambda can
        // read.
        String[] saved = new String[1];
        OkHttpHxApiClient.getInstance().doRequest(bean, new OkHttpHxMyCallBack() {
            public void onApiStart(BaseRequest request) {}
            public void onApiSuccess(String s, Call call, Response response) { saved[0] = s; }
            // A failure also fills the slot, so the wait ends and the path assertion below reports
            // it.
            public void onApiFailure(Call call, Response response, Exception e) { saved[0] = "failed"; }
        });
        waitUntil(() -> saved[0] != null);
        assertEquals(new File(context.getCacheDir(), "a.apk").getPath(), saved[0]);
        try (InputStream apk = new URL(bean.getUrl()).openStream()) {
            assertArrayEquals(apk.readAllBytes(), Files.readAllBytes(new File(saved[0]).toPath()));
        }
    }

    @Test
    public void versionComparisonFollowsNumbersPartByPart() {
        // True only when the first version is strictly newer. Parts compare as numbers, so 1.10
        // beats 1.9 and 2.0 beats 1.99.
        assertTrue(Util.compareVersion("1.1", "1.0"));
        assertTrue(Util.compareVersion("1.10", "1.9"));
        assertTrue(Util.compareVersion("2.0", "1.99"));
        assertFalse(Util.compareVersion("1.0", "1.0"));
        assertFalse(Util.compareVersion("1.0", "1.1"));
        // An extra non-zero part makes a version newer, while 1.0 against 1.0.0 and 1 against
        // 1.0.1 give false.
        assertTrue(Util.compareVersion("1.0.1", "1.0"));
        assertFalse(Util.compareVersion("1.0", "1.0.0"));
        assertFalse(Util.compareVersion("1", "1.0.1"));
    }
}
