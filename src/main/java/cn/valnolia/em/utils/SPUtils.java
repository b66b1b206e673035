/*
 * Thin wrapper over one private SharedPreferences file. put chooses the typed setter from the
 * value's runtime type, and the static get chooses the typed getter from the default's type.
 * Writes go through apply, so they reach disk asynchronously.
 */
package cn.valnolia.em.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One preferences file. getString gives null for a key that was never written.
 */
public class SPUtils {
    private final SharedPreferences sp;

    public SPUtils(Context context, String fileName) {
        sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type, String included, is stored as String.valueOf text, so a null value
            // becomes the text "null".
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    public String getString(String key) {
        return sp.getString(key, null);
    }

    /** Reads a value of the default's type, or the default when absent. */
    public static Object get(String fileName, Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // The default's type decides what is read: a default of 0 reads an int, 0L a long.
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        }
        // A null or String default reads a string. Reading a key stored with another type throws
        // ClassCastException from SharedPreferences.
        return sp.getString(key, (String) defaultObject);
    }
}
