/*
 * Start-up screen without a title bar. On tablets it locks the orientation to landscape. It then
 * opens MainActivity and finishes itself with no transition animation. The background thread only
 * posts the jump back to the UI thread, so it adds no wait of its own.
 */
package cn.valnolia.em.Activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import cn.valnolia.em.MainActivity;
import cn.valnolia.em.MyApplication;
import cn.valnolia.em.utils.UIHelper;

public class LunchActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设备横屏
        if (MyApplication.getInstance().isTablet(LunchActivity.this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UIHelper.jump(LunchActivity.this, MainActivity.class);
                        // Passing zero for both animations turns off the activity transition.
                        overridePendingTransition(0, 0);
                        finish();
                    }
                });
            }
        });
        thread.start();
    }
}
