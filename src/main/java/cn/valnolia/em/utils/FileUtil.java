/*
 * Returns the absolute path of the shared external storage root.
 */
package cn.valnolia.em.utils;

import android.os.Environment;

public class FileUtil {

    /** The external storage root. */
    public static String getRootDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
