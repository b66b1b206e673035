// Stand-in for okhttputils' AbsCallback: the hooks a request calls, with the body parsed into T.
package com.lzy.okhttputils.callback;

import android.os.SystemClock;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

public abstract class AbsCallback<T> {

    private long lastProgress;

    /** Runs on the worker thread and turns a successful response into the result. */
    public abstract T parseNetworkResponse(Response response) throws Exception;

    /** Called on the calling thread before the request is sent. */
    public void onBefore(BaseRequest request) {
    }

    public abstract void onSuccess(T t, Call call, Response response);

    public void onError(Call call, Response response, Exception e) {
    }

    /** Called after onSuccess or onError; one of t and e is null. */
    public void onAfter(T t, Exception e) {
    }

    public void onCacheSuccess(T t, Call call) {
    }

    public void onCacheError(Call call, Exception e) {
    }

    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }

    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }

    /**
     * Hands a transfer step to upProgress or downloadProgress on the main thread, at most every
     * 100 ms and always at the end. totalSize is -1 when unknown.
     */
    public void progress(final boolean upload, final long currentSize, final long totalSize, long startTime) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastProgress < 100 && currentSize != totalSize) return;
        lastProgress = now;
        final long speed = currentSize * 1000 / Math.max(1, now - startTime);
        final float fraction = totalSize > 0 ? (float) currentSize / totalSize : 0;
        OkHttpUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (upload) {
                    upProgress(currentSize, totalSize, fraction, speed);
                } else {
                    downloadProgress(currentSize, totalSize, fraction, speed);
                }
            }
        });
    }
}
