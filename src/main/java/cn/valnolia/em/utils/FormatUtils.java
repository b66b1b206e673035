/*
 * Turns a byte count into a localized size text with a unit such as KB or MB.
 */
package cn.valnolia.em.utils;

import android.content.Context;
import android.text.format.Formatter;

public class FormatUtils {

    public static String formatSize(Context context, long size) {
        return Formatter.formatFileSize(context, size);
    }
}
