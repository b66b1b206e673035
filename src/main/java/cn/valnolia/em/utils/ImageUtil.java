package cn.valnolia.em.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import cn.valnolia.em.MyApplication;
import cn.valnolia.em.api.ApiConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicInteger;

public class ImageUtil {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;
    private static final AtomicInteger SEQ = new AtomicInteger();
    private final Context context;

    private ImageUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ImageUtil get(Context context) {
        return new ImageUtil(context);
    }

    public static ImageUtil getInstance() {
        return get(MyApplication.getInstance().getContext());
    }

    /**
     * Scales the image down to at most MAX_SIDE pixels a side and writes it as a JPEG to a new file
     * in the cache folder, under a name no other call gives. Null when the image cannot be read or
     * written.
     */
    public File firstCompress(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int side = Math.max(options.outWidth, options.outHeight);
        if (side <= 0) {
            return null;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (side / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            return null;
        }
        File out = new File(context.getCacheDir(),
                "IMG_" + System.currentTimeMillis() + "_" + SEQ.incrementAndGet() + ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, os);
            return out;
        } catch (IOException e) {
            return null;
        } finally {
            bitmap.recycle();
        }
    }

    /** Image URL of a FileId on the active server (the NetConfig address when one is set). */
    public String transformImgPath(String fileId) {
        String base = new SPUtils(context, "NetConfig").getString("KEY_Net");
        return (base != null ? base : ApiConstants.BASE_URL) + "/main/file/show/" + fileId;
    }

    /** The media store Uri of an image file, or a file Uri when the store does not list it. */
    public static Uri getMediaUriFromPath(Context context, String path) {
        Uri mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        try (Cursor cursor = context.getContentResolver().query(mediaUri, new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=?", new String[]{path}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return ContentUris.withAppendedId(mediaUri, cursor.getLong(0));
            }
        }
        return Uri.fromFile(new File(path));
    }
}
