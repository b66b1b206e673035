package cn.valnolia.em.helper;

import android.content.Context;
import android.content.SharedPreferences;

import cn.valnolia.em.MyApplication;
import cn.valnolia.em.bean.UserModel;
import cn.valnolia.em.commen.Constants;

import com.google.gson.Gson;

import java.util.Objects;

/**
 * The signed-in user, kept as JSON in preferences so it survives a restart.
 */
public class UserInfoHelper {
    private static final String KEY_USER = "user";
    private static final UserInfoHelper instance = new UserInfoHelper();
    private UserModel user;
    /** The stored JSON that user was read from or written as. */
    private String json;

    public static UserInfoHelper getInstance() {
        return instance;
    }

    public boolean isLogin() {
        return prefs(MyApplication.getInstance().getContext()).contains(KEY_USER);
    }

    /**
     * The stored user, or an empty one when nobody is signed in. The same object is returned until
     * the stored JSON changes, so changes made to it stay in memory until updateUserBean saves them.
     */
    public synchronized UserModel getUserBean() {
        String stored = prefs(MyApplication.getInstance().getContext()).getString(KEY_USER, null);
        if (user == null || !Objects.equals(stored, json)) {
            json = stored;
            user = stored == null ? new UserModel() : new Gson().fromJson(stored, UserModel.class);
        }
        return user;
    }

    public synchronized void updateUserBean(Context context, UserModel userModel) {
        user = userModel;
        json = new Gson().toJson(userModel);
        prefs(context).edit().putString(KEY_USER, json).apply();
    }

    public synchronized void logout(Context context) {
        user = new UserModel();
        json = null;
        prefs(context).edit().remove(KEY_USER).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(Constants.CONS_SPU_LOGIN_USER, Context.MODE_PRIVATE);
    }
}
