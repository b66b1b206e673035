// Stand-in for okhttputils' BaseRequest: url, tag, headers, params and timeouts of one call, run async or sync.
package com.lzy.okhttputils.request;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.AbsCallback;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseRequest {

    protected final String url;
    protected final Map<String, String> params = new LinkedHashMap<>();
    private final Headers.Builder headers = new Headers.Builder();
    private Object tag;
    private long connTimeOut;
    private long readTimeOut;
    private long writeTimeOut;

    protected BaseRequest(String url) {
        this.url = url;
    }

    /**
     * In this stub the setters here return nothing, so calls cannot be chained; okhttputils'
     * request setters return the request itself so that calls can be chained.
     */
    public void tag(Object tag) {
        this.tag = tag;
    }

    /** Milliseconds; 0 keeps the client's default. */
    public void connTimeOut(long connTimeOut) {
        this.connTimeOut = connTimeOut;
    }

    public void readTimeOut(long readTimeOut) {
        this.readTimeOut = readTimeOut;
    }

    public void writeTimeOut(long writeTimeOut) {
        this.writeTimeOut = writeTimeOut;
    }

    public void headers(String key, String value) {
        headers.add(key, value);
    }

    public void params(Map<String, String> params) {
        this.params.putAll(params);
    }

    /** Builds the okhttp3 request; callback, when not null, hears the upload progress. */
    protected abstract Request buildRequest(AbsCallback<?> callback);

    protected Request.Builder requestBuilder(HttpUrl httpUrl) {
        return new Request.Builder().url(httpUrl).headers(headers.build()).tag(tag);
    }

    private Call newCall(AbsCallback<?> callback) {
        OkHttpClient.Builder builder = OkHttpUtils.getInstance().getOkHttpClient().newBuilder();
        if (connTimeOut > 0) builder.connectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
        if (readTimeOut > 0) builder.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
        if (writeTimeOut > 0) builder.writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS);
        return builder.build().newCall(buildRequest(callback));
    }

    /** Sends the request on the calling thread. */
    public Response execute() throws IOException {
        return newCall(null).execute();
    }

    /**
     * onBefore runs on the calling thread; onSuccess (2xx reply parsed by the callback) or onError,
     * then onAfter, run on the main thread.
     */
    public <T> void execute(final AbsCallback<T> callback) {
        callback.onBefore(this);
        Call call;
        try {
            call = newCall(callback);
        } catch (RuntimeException e) {
            deliverError(callback, null, null, e);
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(callback, call, null, e);
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    final T result = callback.parseNetworkResponse(response);
                    OkHttpUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result, call, response);
                            callback.onAfter(result, null);
                        }
                    });
                } catch (Exception e) {
                    deliverError(callback, call, response, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static <T> void deliverError(final AbsCallback<T> callback, final Call call, final Response response, final Exception e) {
        OkHttpUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, response, e);
                callback.onAfter(null, e);
            }
        });
    }
}
