/*
 * Helpers for the app's version name, numeric version comparison and reading a field by
 * reflection.
 */
package cn.valnolia.em.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.lang.reflect.Field;

public class Util {
    private static final Util instance = new Util();

    public static Util getInstance() {
        return instance;
    }

    /** The installed versionName. */
    public String getVesionNum(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Empty text when the app's own package is not found.
            return "";
        }
    }

    /** True when serverVersion is newer than localVersion, comparing dot-separated numbers. */
    public static boolean compareVersion(String serverVersion, String localVersion) {
        String[] server = serverVersion.split("\\.");
        String[] local = localVersion.split("\\.");
        // Missing parts count as 0, so 1.2 equals 1.2.0. The first differing part decides: 1.10
        // against 1.9 compares 10 with 9, so 1.10 is newer.
        for (int i = 0; i < Math.max(server.length, local.length); i++) {
            int s = i < server.length ? number(server[i]) : 0;
            int l = i < local.length ? number(local[i]) : 0;
            if (s != l) {
                return s > l;
            }
        }
        return false;
    }

    private static int number(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            // A part that is not a plain integer, such as 2-beta, counts as 0.
            return 0;
        }
    }

    /** The value of the named field of o (declared on its class or a superclass), or null. */
    public static Object getFieldValueByName(String fieldName, Object o) {
        // Walks up from the runtime class, so a field declared in a subclass hides a superclass
        // field of the same name.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                // setAccessible allows private fields to be read.
                field.setAccessible(true);
                return field.get(o);
            } catch (NoSuchFieldException | IllegalAccessException ignored) {
            }
        }
        // Null both when no class declares the field and when its value is null.
        return null;
    }
}
