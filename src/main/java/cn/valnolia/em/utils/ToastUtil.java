/*
 * Shows toasts with the application context, so no activity is needed.
 */
package cn.valnolia.em.utils;

import android.widget.Toast;

import cn.valnolia.em.MyApplication;

public class ToastUtil {

    public static void show(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(String msg, int len) {
        // Toast must be shown from a thread with a Looper, normally the main thread.
        Toast.makeText(MyApplication.getInstance().getContext(), msg, len).show();
    }

    public static void showToast(int resId, int len) {
        Toast.makeText(MyApplication.getInstance().getContext(), resId, len).show();
    }
}
