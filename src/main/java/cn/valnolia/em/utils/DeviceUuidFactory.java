/*
 * Gives one UUID per install. The first getInstance reads it from the device_id preferences, or
 * derives and saves it when none is stored. Later calls return the same object.
 */
package cn.valnolia.em.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * A device UUID made once from ANDROID_ID (random when there is none) and kept in preferences.
 */
public class DeviceUuidFactory {
    private static final String PREFS_FILE = "device_id";
    private static final String PREFS_DEVICE_ID = "device_id";
    private static DeviceUuidFactory instance;
    private final UUID uuid;

    private DeviceUuidFactory(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        String id = prefs.getString(PREFS_DEVICE_ID, null);
        if (id == null) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // nameUUIDFromBytes builds an MD5-based name UUID, so the same ANDROID_ID always
            // yields the same UUID; a random one is used when the id is missing or empty.
            id = (androidId == null || androidId.isEmpty()
                    ? UUID.randomUUID()
                    : UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8))).toString();
            // Saved, and read first on later runs, so the value stays fixed even if ANDROID_ID
            // later differs.
            prefs.edit().putString(PREFS_DEVICE_ID, id).apply();
        }
        // fromString throws IllegalArgumentException if the stored text is not in UUID form.
        uuid = UUID.fromString(id);
    }

    public static synchronized DeviceUuidFactory getInstance(Context context) {
        if (instance == null) {
            // Only the application context is passed, and the constructor stores no context at
            // all.
            instance = new DeviceUuidFactory(context.getApplicationContext());
        }
        return instance;
    }

    public UUID getDeviceUuid() {
        return uuid;
    }
}
