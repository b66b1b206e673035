/*
 * Walks through the app's start-up screens and dumps what each one shows, for looking at rather
 * than asserting.
 */
package cn.valnolia.em;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.Socket;

import cn.valnolia.em.Activity.LunchActivity;
import cn.valnolia.em.utils.SPUtils;
import stubs.backend.BackendServer;

/**
 * The app's start on Robolectric, its host here: `mvn -q test -Dtest=AppStart`. Uses the backend
 * stand-in on 127.0.0.1:8401 when one runs, else starts one, points the app at it through its own
 * server setting, launches LunchActivity and prints each screen that comes up with its texts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        BackendServer own = null;
        String base = "http://127.0.0.1:8401";
        // A successful connect only shows that something listens on the port; try-with-resources
        // closes the probe socket at once.
        try (Socket ignored = new Socket("127.0.0.1", 8401)) {
            System.err.println("Using the backend at " + base);
        } catch (Exception notRunning) {
            // Port 0 lets BackendServer pick a free port, and baseUrl reports it.
            own = BackendServer.start(0);
            base = own.baseUrl();
            System.err.println("Started the backend stand-in at " + base);
        }
        // The base URL is written before the first activity is built, so its first request already
        // uses it.
        new SPUtils(RuntimeEnvironment.getApplication(), "NetConfig").put("KEY_Net", base);
        Activity activity = Robolectric.buildActivity(LunchActivity.class).setup().get();
        // 100 rounds of idling plus a 20 ms sleep, about two seconds in all, leave time for
        // replies from other threads to start the next screen.
        for (int i = 0; i < 100 && activity != null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Intents without a component are passed over, and the loop keeps waiting on the
            // current screen.
            if (next != null && next.getComponent() != null) {
                print(activity);
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
            }
        }
        // The last screen reached, or the only one if nothing was started, is printed after the
        // loop.
        print(activity);
        if (own != null) own.stop();
    }

    private static void print(Activity activity) {
        System.err.println("== " + activity.getClass().getSimpleName());
        texts(activity.getWindow().getDecorView());
    }

    private static void texts(View view) {
        // Returning on a hidden view skips its whole subtree, so INVISIBLE and GONE parts print
        // nothing.
        if (view.getVisibility() != View.VISIBLE) return;
        // Only TextViews with non-empty text print, indented under the screen's name.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.err.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i));
        }
    }
}
