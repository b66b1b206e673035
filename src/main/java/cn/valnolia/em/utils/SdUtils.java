package cn.valnolia.em.utils;

import android.content.Context;
import android.os.Environment;

import cn.valnolia.em.MyApplication;

import java.io.File;

public class SdUtils {

    /** The app's external Download folder (internal files when no external storage), ending with a separator. */
    public static String getDownloadPath() {
        Context context = MyApplication.getInstance().getContext();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
