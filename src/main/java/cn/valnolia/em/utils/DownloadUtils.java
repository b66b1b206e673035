package cn.valnolia.em.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import cn.valnolia.em.progressmanager.body.ProgressInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a file with OkHttp into saveDir/fileName, replacing any file of that name. All
 * listener calls are made on the main thread.
 */
public class DownloadUtils {
    // Progress is reported at most this often, plus once at the end.
    private static final long PROGRESS_INTERVAL = 300;

    private static DownloadUtils instance;
    private final OkHttpClient okHttpClient = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized DownloadUtils getInstance() {
        if (instance == null) {
            instance = new DownloadUtils();
        }
        return instance;
    }

    public void download(String url, String saveDir, String fileName, final OnDownloadListener listener) {
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException | NullPointerException e) {
            // A missing or malformed url is reported like any other failed download.
            mainHandler.post(listener::onDownloadFailed);
            return;
        }
        final File file = new File(saveDir, fileName);
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                mainHandler.post(listener::onDownloadFailed);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    save(body, file, listener);
                    mainHandler.post(listener::onDownloadSuccess);
                } catch (IOException e) {
                    e.printStackTrace();
                    // A partial file must not be taken for a complete one.
                    file.delete();
                    mainHandler.post(listener::onDownloadFailed);
                }
            }
        });
    }

    private void save(ResponseBody body, File file, OnDownloadListener listener) throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        long total = body.contentLength();
        long current = 0;
        long lastBytes = 0;
        long lastTime = SystemClock.elapsedRealtime();
        byte[] buf = new byte[8192];
        try (InputStream is = body.byteStream(); OutputStream os = new FileOutputStream(file)) {
            int len;
            while ((len = is.read(buf)) != -1) {
                os.write(buf, 0, len);
                current += len;
                long now = SystemClock.elapsedRealtime();
                if (now - lastTime >= PROGRESS_INTERVAL) {
                    long speed = (current - lastBytes) * 1000 / (now - lastTime);
                    post(listener, new ProgressInfo(current, total, speed, false));
                    lastBytes = current;
                    lastTime = now;
                }
            }
        }
        post(listener, new ProgressInfo(current, total, 0, true));
    }

    private void post(final OnDownloadListener listener, final ProgressInfo info) {
        mainHandler.post(() -> listener.onDownloading(info));
    }

    public interface OnDownloadListener {
        void onDownloadSuccess();

        void onDownloading(ProgressInfo progressInfo);

        void onDownloadFailed();
    }
}
