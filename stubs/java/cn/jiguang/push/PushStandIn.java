// Stand-in for the JiGuang push registration (no push server here): hands out a random registration id kept across restarts.
package cn.jiguang.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.security.SecureRandom;

public final class PushStandIn {

    public interface Listener {
        void onRegistered(String registrationId);
    }

    private PushStandIn() {
    }

    /** Makes the id on first use, stores it in the "push_stand_in" preferences, and reports it on the main thread. */
    public static void register(Context context, final Listener listener) {
        SharedPreferences sp = context.getSharedPreferences("push_stand_in", Context.MODE_PRIVATE);
        String id = sp.getString("registration_id", null);
        if (id == null) {
            byte[] bytes = new byte[8];
            new SecureRandom().nextBytes(bytes);
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                hex.append(String.format("%02x", b));
            }
            id = hex.toString();
            sp.edit().putString("registration_id", id).apply();
        }
        final String registrationId = id;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onRegistered(registrationId);
            }
        });
    }
}
