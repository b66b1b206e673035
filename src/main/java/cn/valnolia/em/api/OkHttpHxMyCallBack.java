/*
 * Receives a request's lifecycle from OkHttpHxApiClient: onApiStart, then onApiSuccess or
 * onApiFailure, plus optional progress, cache and after() hooks whose default bodies do nothing.
 */
package cn.valnolia.em.api;

import com.lzy.okhttputils.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

public abstract class OkHttpHxMyCallBack {
    public void onCacheSuccess(String s, Call call){}

    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed){}

    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed){}

    public void onCacheError(Call call, Exception e){}

    public abstract void onApiStart(BaseRequest request);

    public void after(){}

    /**
     * For downloads, s holds the saved file's absolute path rather than a response body.
     */
    public abstract void onApiSuccess(String s, Call call, Response response);

    public abstract void onApiFailure(Call call, Response response, Exception e);
}
