/*
 * Application object that sets up the HTTP helper and push registration at start and exposes
 * itself through a static instance. It also keeps a list of activities that callers push and pop,
 * and owns the single loading dialog. The instance is set only in onCreate, so getInstance returns
 * null before the application is created. LoadingShow and LoadingHide share the loadingDialog
 * field. The dialog is reused while the same activity asks for it and rebuilt when a different one
 * does.
 */
package cn.valnolia.em;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import cn.jiguang.push.PushStandIn;
import cn.valnolia.em.base.AppConfig;
import cn.valnolia.em.commen.Constants;
import cn.valnolia.em.event.ClientIdEvent;

import com.lzy.okhttputils.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyApplication extends Application {
    private static MyApplication instance;
    /**
     * Activities in the order they were pushed; popActivity removes the first equal entry.
     */
    private final List<Activity> activities = new ArrayList<>();
    /** The one loading dialog of the app, shown over the activity that asked for it. */
    private ProgressDialog loadingDialog;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else so callbacks and helpers that call getInstance find it.
        instance = this;
        OkHttpUtils.init(this);
        // The push id is kept, announced to MainActivity (device upload) and broadcast to HomeFragment.
        PushStandIn.register(this, id -> {
            AppConfig.getAppConfig(this).set(Constants.CONS_SPU_REGISTRATIONID, id);
            EventBus.getDefault().post(new ClientIdEvent(id));
            sendBroadcast(new Intent("com.jiguang.demo.message").putExtra("rid", id));
        });
    }

    public Context getContext() {
        return getApplicationContext();
    }

    public boolean isTablet(Context context) {
        // Keeps only the size bits of screenLayout, so large and xlarge screens both count as
        // tablets.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public void pushActivity(Activity activity) {
        activities.add(activity);
    }

    public void popActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Null when the list is empty; otherwise the last activity added and not yet removed.
     */
    public Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public String getRegistrationId() {
        return AppConfig.getAppConfig(this).get(Constants.CONS_SPU_REGISTRATIONID);
    }

    /** Shows the loading dialog over the activity, replacing one left on another activity. */
    public void LoadingShow(Activity activity, String msg) {
        // A dialog bound to another activity is dismissed and dropped first, so the new one is
        // built on the activity passed in.
        if (loadingDialog != null && loadingDialog.getOwnerActivity() != activity) {
            LoadingHide();
        }
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(activity);
            // Recording the owner is what lets the check above tell whether the dialog belongs to
            // the calling activity.
            loadingDialog.setOwnerActivity(activity);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.setMessage(msg);
        loadingDialog.show();
    }

    public void LoadingHide() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Clearing the field makes the next LoadingShow build a fresh dialog; a second call
            // does nothing.
            loadingDialog = null;
        }
    }
}
