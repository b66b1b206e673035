package cn.valnolia.em.base;

import android.os.Bundle;
import android.view.View;

import cn.valnolia.em.MyApplication;

/**
 * Base of the screens that show a loading dialog. The layout is left to each subclass.
 */
public class BaseViewActivity extends BaseActivity {
    /** Set and cleared by subclasses around an upload; showLoading leaves it alone. */
    protected boolean isLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideBottomUIMenu();
    }

    /** Safe from any thread: the dialog is shown on the main thread. */
    protected void showLoading(String msg) {
        runOnUiThread(() -> {
            if (!isFinishing() && !isDestroyed()) {
                MyApplication.getInstance().LoadingShow(this, msg);
            }
        });
    }

    /** Safe from any thread, and when nothing shows. */
    protected void dismissLoading() {
        runOnUiThread(() -> MyApplication.getInstance().LoadingHide());
    }

    //隐藏navigationbar
    protected void hideBottomUIMenu() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
