/*
 * Wraps an okhttputils GET with a FileCallback and turns its callbacks into OnDownloadListener
 * calls. Progress reports arrive as ProgressInfo while bytes come in. On success a final finished
 * report is sent and then onDownloadSuccess; after an error, onDownloadFailed is called. One
 * shared instance is created on the first getInstance.
 */
package cn.valnolia.em.utils;

import cn.valnolia.em.progressmanager.body.ProgressInfo;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.FileCallback;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Downloads a file through okhttputils into saveDir/fileName, replacing any file of that name. All
 * listener calls are made on the main thread.
 */
public class DownloadUtils {
    private static DownloadUtils instance;

    public static synchronized DownloadUtils getInstance() {
        if (instance == null) {
            instance = new DownloadUtils();
        }
        return instance;
    }

    public void download(String url, String saveDir, String fileName, final OnDownloadListener listener) {
        // The same path the callback writes to; it is used here only to remove the file after an
        // error.
        final File file = new File(saveDir, fileName);
        OkHttpUtils.get(url).execute(new FileCallback(saveDir, fileName) {
            @Override
            public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                listener.onDownloading(new ProgressInfo(currentSize, totalSize, networkSpeed, false));
            }

            @Override
            public void onSuccess(File saved, Call call, Response response) {
                // Both byte values are the saved file's length, so getPercent gives 100, and an
                // empty file also reaches 100 through the finish flag.
                listener.onDownloading(new ProgressInfo(saved.length(), saved.length(), 0, true));
                listener.onDownloadSuccess();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                e.printStackTrace();
                // A partial file must not be taken for a complete one.
                if (response != null) {
                    file.delete();
                }
                listener.onDownloadFailed();
            }
        });
    }

    /**
     * onDownloading may be called many times before one of the two end calls.
     */
    public interface OnDownloadListener {
        void onDownloadSuccess();

        void onDownloading(ProgressInfo progressInfo);

        void onDownloadFailed();
    }
}
