package cn.valnolia.em;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.valnolia.em.Activity.LoginActivity;
import cn.valnolia.em.Activity.LunchActivity;

public class LaunchTest extends AppTestSupport {
    @Test
    public void signedOutStartLeadsToLogin() throws Exception {
        LunchActivity lunch = Robolectric.buildActivity(LunchActivity.class).setup().get();
        waitUntil(() -> shadowOf(lunch).peekNextStartedActivity() != null);
        Intent main = shadowOf(lunch).peekNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }
}
