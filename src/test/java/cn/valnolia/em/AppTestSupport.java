package cn.valnolia.em;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import cn.valnolia.em.bean.UserModel;
import cn.valnolia.em.helper.UserInfoHelper;
import cn.valnolia.em.utils.Encryptor;
import cn.valnolia.em.utils.SPUtils;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import stubs.backend.BackendServer;

/** Shared set-up: a fresh backend stand-in on 127.0.0.1 per test, set as the app's server. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    protected BackendServer server;
    protected Context context;

    @Before
    public void startBackend() throws Exception {
        // The default EventBus outlives a test's activities; a fresh one per test keeps them apart.
        Field field = EventBus.class.getDeclaredField("defaultInstance");
        field.setAccessible(true);
        field.set(null, null);
        server = BackendServer.start(0);
        context = RuntimeEnvironment.getApplication();
        new SPUtils(context, "NetConfig").put("KEY_Net", server.baseUrl());
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, as answers arrive from other threads. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) fail("condition not reached in time");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the latest toast shows this text. */
    public static void waitToast(String text) throws Exception {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Signs in at the backend and stores the user with its first management point, as login does. */
    protected UserModel signIn(String name, String password) throws Exception {
        JSONObject data = new JSONObject().put("username", name).put("password", Encryptor.encryptByMD5(password)).put("clientid", "0000");
        String body = new JSONObject().put("token", "").put("loginMark", "Android").put("data", data).toString();
        Request request = new Request.Builder().url(server.baseUrl() + "/main/user/login")
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build();
        String answer = new OkHttpClient().newCall(request).execute().body().string();
        UserModel user = new Gson().fromJson(new JSONObject(answer).getJSONObject("data").toString(), UserModel.class);
        user.setManagepoint(user.getManagepointlist().get(0));
        UserInfoHelper.getInstance().updateUserBean(context, user);
        return user;
    }
}
