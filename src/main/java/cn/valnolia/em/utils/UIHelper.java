/*
 * Starts activities by class, optionally with extras or for a result, and shows short toasts from
 * a string resource.
 */
package cn.valnolia.em.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

public class UIHelper {

    public static void jump(Activity activity, Class<?> cls) {
        jump(activity, cls, null);
    }

    public static void jump(Activity activity, Class<?> cls, Bundle bundle) {
        // Both jump variants and jumpForResult build their Intent through the same helper.
        activity.startActivity(intent(activity, cls, bundle));
    }

    public static void jumpForResult(Activity activity, Class<?> cls, Bundle bundle, int requestCode) {
        // The result comes back to the calling activity's onActivityResult under requestCode.
        activity.startActivityForResult(intent(activity, cls, bundle), requestCode);
    }

    public static void t(Activity activity, int resId) {
        Toast.makeText(activity, resId, Toast.LENGTH_SHORT).show();
    }

    private static Intent intent(Activity activity, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(activity, cls);
        // A null bundle adds no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }
}
