/*
 * Sends the app's HTTP requests through the OkHttpUtils wrapper and relays each request's
 * lifecycle to an OkHttpHxMyCallBack. doRequest routes a request bean by its method type to get,
 * post, upLoadFile or downFile. Each of these builds a URL, applies the bean's tag, headers, body
 * or params through the shared add* helpers, and then forwards the library's before, progress,
 * success, error and after hooks to the callback. Except for downloads, every URL is a prefix plus
 * the bean's path, and a prefix saved under "KEY_Net" in the "NetConfig" preferences replaces
 * ApiConstants.BASE_URL. A blocking post variant returns the body string, and post_file sends
 * multipart uploads with token and device fields on a plainly built OkHttpClient.
 */
package cn.valnolia.em.api;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import cn.valnolia.em.MyApplication;
import cn.valnolia.em.bean.UserModel;
import cn.valnolia.em.helper.UserInfoHelper;
import cn.valnolia.em.utils.DeviceUuidFactory;
import cn.valnolia.em.utils.SPUtils;
import cn.valnolia.em.utils.ToastUtil;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.FileCallback;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.request.BaseRequest;
import com.lzy.okhttputils.request.GetRequest;
import com.lzy.okhttputils.request.PostRequest;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * OkHttp 请求工具
 */
public class OkHttpHxApiClient { 
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");

    public static final String TAG = "OkHttpHxApiClient";
    /**
     * Single shared instance, created lazily by getInstance; the constructor is private, so
     * getInstance is the only way to obtain a client.
     */
    public static OkHttpHxApiClient mInstance = null;

    /**
     * The null test outside the lock avoids locking on every call. The second test inside the lock
     * stops two threads that both saw null from each building an instance.
     */
    public static OkHttpHxApiClient getInstance() {
        if (mInstance == null) {
            synchronized (OkHttpHxApiClient.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpHxApiClient();
                }
            }
        }

        return mInstance;
    }
    private OkHttpHxApiClient() {
    }

    /**
     * 是否在请求之前验证 强制版本更新
     *  true 就不是不需要验证 强制版本更新
     */
    private boolean isNoVadateLink(OkHttpHxApiBean apiBean) {
        return false;
    }

    public void doRequest(final OkHttpHxApiBean apiBean, final OkHttpHxMyCallBack httpHxMyCallBack) {
        // Only the four method constants are handled; any other method type matches no case, so no
        // request is sent and the callback is never invoked.
        switch (apiBean.getMethodType()) {
            case OkHttpHxApiBean.METHOD_GET:
                get(apiBean, httpHxMyCallBack);
                break;
            case OkHttpHxApiBean.METHOD_POST:
                post(apiBean, httpHxMyCallBack);
                break;
            case OkHttpHxApiBean.METHOD_UPLOAD:
                upLoadFile(apiBean, httpHxMyCallBack);
                break;
            case OkHttpHxApiBean.METHOD_DOWNLOAD:
                downFile(apiBean, httpHxMyCallBack);
                break;
        }
    }

    public void post(final OkHttpHxApiBean apiBean, final OkHttpHxMyCallBack httpMyCallBack) {
        // The default target is BASE_URL plus the bean's relative path, so a path of "user/info"
        // becomes BASE_URL + "user/info".
        String url = ApiConstants.BASE_URL + apiBean.getUrl();
        SPUtils sputil = new SPUtils(MyApplication.getInstance().getContext(), "NetConfig");
        // A prefix stored under "KEY_Net" replaces BASE_URL entirely, so with a stored prefix P
        // the same path becomes P + "user/info". The preference is read again on every call.
        if(sputil.getString("KEY_Net")!=null){
            url = sputil.getString("KEY_Net") + apiBean.getUrl();
        }

        final PostRequest postRequest = OkHttpUtils.post(url);
        // The tag lets cancelTag cancel this request later; requests from beans without a tag are
        // sent untagged.
        if (apiBean.getTag() != null) {
            postRequest.tag(apiBean.getTag());
        }
        apiBean.isNeedCommentHeader();

        // When the bean enables a per-request timeout, the same value is applied to connect, read
        // and write.
        if (apiBean.isSetTimeOutSingle()) {
            postRequest.connTimeOut(apiBean.getTimeOutTimes());
            postRequest.readTimeOut(apiBean.getTimeOutTimes());
            postRequest.writeTimeOut(apiBean.getTimeOutTimes());
        }
        // Headers, the JSON body and the form params are all layered onto the same request before
        // execute, so a bean may carry both a JSON body and params.
        addHeader(apiBean, postRequest);
        addJson(apiBean, postRequest);
        addParam(apiBean, postRequest);
        // With a callback, execute is asynchronous: the call returns at once and the anonymous
        // StringCallback below receives the outcome.
        postRequest.execute(new StringCallback() {

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                // onApiStart fires before the request is sent and hands the caller the built
                // request.
                httpMyCallBack.onApiStart(request);
            }

            @Override
            public void onSuccess(String s, Call call, Response response) {
                Log.i(TAG, apiBean.getLogTag() + "--获取数据onSuccess返回---" + s);
                // The body passes through the forced-update hook before the caller's onApiSuccess
                // receives it.
                isForceUpdateValidate(s, httpMyCallBack, apiBean);
                httpMyCallBack.onApiSuccess(s, call, response);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                Log.i(TAG, apiBean.getLogTag() + "--获取数据onSuccess返回---" + e.getMessage());
                httpMyCallBack.onApiFailure(call, response, e);
            }

            @Override
            public void onAfter(@Nullable String s, @Nullable Exception e) {
                super.onAfter(s, e);
                // after() is forwarded from the library's onAfter hook, which receives either the
                // body string or the exception.
                httpMyCallBack.after();
            }
        });
    }

    /**
     * 不验证强制版本更新
     */
    public String post(final OkHttpHxApiBean apiBean) {
        // Passing 0 keeps the library's default connect timeout, because the overload below only
        // overrides it for values above zero.
        return post(apiBean, 0);
    }

    /**
     * 不验证强制版本更新
     */
    public String post(final OkHttpHxApiBean apiBean, long timeOutTimes) {
        String url = ApiConstants.BASE_URL + apiBean.getUrl();
        SPUtils sputil = new SPUtils(MyApplication.getInstance().getContext(), "NetConfig");
        if(sputil.getString("KEY_Net")!=null){
            url = sputil.getString("KEY_Net") + apiBean.getUrl();
        }

        final PostRequest postRequest = OkHttpUtils.post(url);
        if (apiBean.getTag() != null) {
            postRequest.tag(apiBean.getTag());
        }
        apiBean.isNeedCommentHeader();
        addHeader(apiBean, postRequest);
        addJson(apiBean, postRequest);
        addParam(apiBean, postRequest);
        // Only the connect timeout is overridden here; read and write keep their defaults, unlike
        // the per-bean timeout in the callback variant.
        if (timeOutTimes > 0) {
            postRequest.connTimeOut(timeOutTimes);
        }
        String result = null;

        try {
            // Without a callback, execute is synchronous and blocks the calling thread until the
            // response arrives, so Android will not allow this call on its main thread.
            Response response = postRequest.execute();
            result = response.body().string();
            // An empty body and an IOException both yield null, so callers cannot tell a blank
            // reply from a failed call.
            if (TextUtils.isEmpty(result)) {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return result;
    }

    /**
     * Follows the same URL, tag, timeout and header steps as the callback post, but sends only
     * params and no JSON body, since addJson accepts only a PostRequest.
     */
    public void get(final OkHttpHxApiBean apiBean, final OkHttpHxMyCallBack httpMyCallBack) {
        String url = ApiConstants.BASE_URL + apiBean.getUrl();
        SPUtils sputil = new SPUtils(MyApplication.getInstance().getContext(), "NetConfig");
        if(sputil.getString("KEY_Net")!=null){
            url = sputil.getString("KEY_Net") + apiBean.getUrl();
        }

        final GetRequest getRequest = OkHttpUtils.get(url);
        if (apiBean.getTag() != null) {
            getRequest.tag(apiBean.getTag());
        }

        apiBean.isNeedCommentHeader();

        if (apiBean.isSetTimeOutSingle()) {
            getRequest.connTimeOut(apiBean.getTimeOutTimes());
            getRequest.readTimeOut(apiBean.getTimeOutTimes());
            getRequest.writeTimeOut(apiBean.getTimeOutTimes());
        }
        addHeader(apiBean, getRequest);

        addParam(apiBean, getRequest);

        getRequest.execute(new StringCallback() {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                httpMyCallBack.onApiStart(request);
            }

            @Override
            public void onSuccess(String s, Call call, Response response) {
                Log.i(TAG, apiBean.getLogTag() + "--获取数据onSuccess返回---" + s);
                isForceUpdateValidate(s, httpMyCallBack, apiBean);
                httpMyCallBack.onApiSuccess(s, call, response);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                Log.i(TAG, apiBean.getLogTag() + "--获取数据onError返回---" + e.getMessage());
                httpMyCallBack.onApiFailure(call, response, e);
            }

            @Override
            public void onAfter(@Nullable String s, @Nullable Exception e) {
                super.onAfter(s, e);
                httpMyCallBack.after();
            }
        });
    }

    /**
     * Unlike post, the upload applies no per-bean timeout and no form params; only the headers,
     * JSON body and files are attached.
     */
    public void upLoadFile(OkHttpHxApiBean apiBean, final OkHttpHxMyCallBack httpMyCallBack) {
        String url = ApiConstants.BASE_URL + apiBean.getUrl();
        SPUtils sputil = new SPUtils(MyApplication.getInstance().getContext(), "NetConfig");
        if(sputil.getString("KEY_Net")!=null){
            url = sputil.getString("KEY_Net") + apiBean.getUrl();
        }

        final PostRequest postRequest = OkHttpUtils.post(url);
        if (apiBean.getTag() != null) {
            postRequest.tag(apiBean.getTag());
        }

        // Content-Type is set to multipart before addHeader applies the bean's own headers.
        postRequest.headers("Content-Type", "multipart/form-data");
        addHeader(apiBean, postRequest);
        addJson(apiBean, postRequest);
        // All files go under the single form field "file". With no files, only a toast is shown
        // and the request is still executed without file parts.
        if (apiBean.getUploadFiles() != null && apiBean.getUploadFiles().size() > 0) {
            // 单,多文件,一个字段key对应多个文件
            postRequest.addFileParams("file", apiBean.getUploadFiles());
        } else {
            ToastUtil.show("上传文件不能未空");
        }

        postRequest.execute(new StringCallback() {
            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                super.upProgress(currentSize, totalSize, progress, networkSpeed);
                // Upload progress from the library is relayed to the caller unchanged.
                httpMyCallBack.upProgress(currentSize, totalSize, progress, networkSpeed);
            }

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                httpMyCallBack.onApiStart(request);
            }

            @Override
            public void onSuccess(String s, Call call, Response response) {
                Log.i(TAG, apiBean.getLogTag() + "--获取数据onSuccess返回---" + s);
                httpMyCallBack.onApiSuccess(s, call, response);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                Log.i(TAG, apiBean.getLogTag() + "--获取数据onError返回---" + e.getMessage());
                httpMyCallBack.onApiFailure(call, response, e);
            }

            @Override
            public void onAfter(@Nullable String s, @Nullable Exception e) {
                super.onAfter(s, e);
                httpMyCallBack.after();
            }
        });
    }

    /**
     * Builds "url?k=v&...", then drops the last character. With {"a":"1","b":"2"} it forms
     * "u?a=1&b=2&" and trims the trailing "&". With no params only "?" was added, so trimming it
     * returns the url unchanged. Keys follow the map's iteration order, and values are appended as
     * given.
     */
    private String appendParams(String url, Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        sb.append(url + "?");
        if (params != null && !params.isEmpty()) {
            for (String key : params.keySet()) {
                sb.append(key).append("=").append(params.get(key)).append("&");
            }
        }
        sb = sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    /**
     * Downloads use the bean's url as given, ignoring BASE_URL and "KEY_Net", and save into the
     * bean's root path.
     * No onAfter override exists here, so after() is never called for a download.
     */
    public void downFile(OkHttpHxApiBean apiBean, final OkHttpHxMyCallBack httpMyCallBack) {
        GetRequest getRequest = OkHttpUtils.get(apiBean.getUrl());
        if (apiBean.getTag() != null) {
            getRequest.tag(apiBean.getTag());
        }
        addHeader(apiBean, getRequest);
        addParam(apiBean, getRequest);
        // FileCallback saves the response under the bean's root path with its file name. On
        // success, the absolute path of the saved file is delivered in place of a body string.
        getRequest.execute(new FileCallback(apiBean.getDownLoadRootPath(), apiBean.getDownLoadFileName()) {
            @Override
            public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                super.downloadProgress(currentSize, totalSize, progress, networkSpeed);
                httpMyCallBack.downloadProgress(currentSize, totalSize, progress, networkSpeed);
            }

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                httpMyCallBack.onApiStart(request);
            }

            @Override
            public void onSuccess(File file, Call call, Response response) {
                httpMyCallBack.onApiSuccess(file.getAbsolutePath(), call, response);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                Log.i(TAG, apiBean.getLogTag() + "--获取数据onError返回---" + e.getMessage());
                httpMyCallBack.onApiFailure(call, response, e);
            }
        });
    }


    /**
     * Builds a readable JSON summary of a request for Logcat, holding the URL, a method label, the
     * JSON body, the params in query form and the headers.
     */
    private void logPrint(OkHttpHxApiBean apiBean) {
        try {

            JSONObject jsonObj = new JSONObject();
            StringBuilder paramsString = new StringBuilder();

            if (apiBean.getReqObj() != null) {
                Iterator<Map.Entry<String, String>> entries = apiBean.getReqObj().entrySet().iterator();
                while (entries.hasNext()) {
                    Map.Entry<String, String> entry = entries.next();
                    jsonObj.put(entry.getKey(), entry.getValue());
                }
            }

            if (apiBean.getParams() != null) {
                for (Map.Entry<String, String> stringStringEntry : apiBean.getParams().entrySet()) {
                    paramsString.append(stringStringEntry.getKey() + "=" + stringStringEntry.getValue() + "&");
                }
            }


            JSONObject jsonHeader = new JSONObject();
            if (apiBean.getJsonObj() != null) {
                // The bean's own JSON object replaces the one built from reqObj, so reqObj entries
                // appear in the log only when no JSON object is set, whereas addJson merges both.
                jsonObj = apiBean.getJsonObj();
            }

            if (apiBean.isNeedCommentHeader()) {
                // The fixed AppKey entry appears only in this log summary; addHeader does not add
                // it to the request.
                jsonHeader.put("AppKey", "HHWExchangeAndroid2017");
                if (apiBean.getHeader() != null && apiBean.getHeader().size() > 0) {
                    Iterator<Map.Entry<String, String>> headers = apiBean.getHeader().entrySet().iterator();
                    while (headers.hasNext()) {
                        Map.Entry<String, String> entry = headers.next();
                        jsonHeader.put(entry.getKey(), entry.getValue());
                    }
                }
            }

            JSONObject jsonShow = new JSONObject();

            jsonShow.put("链接", "" + apiBean.getUrl());
            // A method type outside the four constants leaves the method label out of the summary.
            switch (apiBean.getMethodType()) {
                case OkHttpHxApiBean.METHOD_DOWNLOAD:
                    jsonShow.put("请求方式", "--下载--请求");
                    break;
                case OkHttpHxApiBean.METHOD_GET:
                    jsonShow.put("请求方式", "--get--请求");
                    break;
                case OkHttpHxApiBean.METHOD_POST:
                    jsonShow.put("请求方式", "--post--请求");
                    break;
                case OkHttpHxApiBean.METHOD_UPLOAD:
                    jsonShow.put("请求方式", "--上传--请求");
                    break;
            }

            if (jsonObj.length() > 0) {
                jsonShow.put("json参数", jsonObj);
            }
            if (!TextUtils.isEmpty(paramsString.toString())) {
                // The substring drops the trailing "&" from the joined params, so "a=1&b=2&" is
                // logged as "a=1&b=2".
                jsonShow.put("param参数", "" + paramsString.substring(0, paramsString.length() - 1));
            }
            jsonShow.put("header参数", jsonHeader);

            Log.i(TAG, apiBean.getLogTag() + jsonShow.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addParam(OkHttpHxApiBean apiBean, BaseRequest baseRequest) {
        // Params are attached only when the map is non-empty; a null or empty map leaves the
        // request untouched.
        if (apiBean.getParams() != null && apiBean.getParams().size() > 0) {
            baseRequest.params(apiBean.getParams());
        }

    }


    private void addJson(OkHttpHxApiBean apiBean, PostRequest postRequest) {
        // A body is sent when the bean has a JSON object or a non-empty reqObj. The reqObj entries
        // are put into that object and replace keys of the same name, so JSON {"a":1} with reqObj
        // {a:"2", b:"3"} is sent as {"a":"2","b":"3"}.
        if (apiBean.getJsonObj() != null || (apiBean.getReqObj() != null && apiBean.getReqObj().size() > 0)) {
            JSONObject jsonObj;

            if (apiBean.getJsonObj() != null) {
                jsonObj = apiBean.getJsonObj();
            } else {
                jsonObj = new JSONObject();
            }

            if (apiBean.getReqObj() != null && apiBean.getReqObj().size() > 0) {
                Iterator<Map.Entry<String, String>> entries = apiBean.getReqObj().entrySet().iterator();
                while (entries.hasNext()) {
                    Map.Entry<String, String> entry = entries.next();
                    try {
                        jsonObj.put(entry.getKey(), entry.getValue());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // upJson sends the merged object's text as the request's JSON body.
            postRequest.upJson(jsonObj.toString());
        }
    }

    private void addHeader(OkHttpHxApiBean apiBean, BaseRequest baseRequest) {
        //添加头部信息
        if (apiBean.getHeader() != null && apiBean.getHeader().size() > 0) {
            Iterator<Map.Entry<String, String>> headers = apiBean.getHeader().entrySet().iterator();
            while (headers.hasNext()) {
                Map.Entry<String, String> entry = headers.next();
                // Each header entry is set on the request in the map's iteration order.
                baseRequest.headers(entry.getKey(), entry.getValue());
            }
        }
    }

    public void cancelTag(Object ob) {
        // Cancels the requests made through OkHttpUtils whose tag is this object, which is the tag
        // the bean supplied.
        OkHttpUtils.getInstance().cancelTag(ob);
    }

    private void isForceUpdateValidate(String result, OkHttpHxMyCallBack httpMyCallBack, OkHttpHxApiBean apiBean) {

    }

    /***
     * 上传文件
     */
    public static void post_file(String url, List<File> listMap, Callback callback) {
        OkHttpClient okHttpClient = new OkHttpClient();

        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        if (listMap != null) {
            for (int i = 0; i < listMap.size(); i++) {
                // Each file becomes a part named "file" with its own file name and an image/jpg
                // content type. A null list sends only the three text fields below.
                RequestBody requestBody_photo = RequestBody.create(MediaType.parse("image/jpg"), listMap.get(i));
                String name = listMap.get(i).getName();
                builder.addFormDataPart("file", listMap.get(i).getName(), requestBody_photo);
            }
        }
        // loginMark is "Android" followed by the device UUID.
        String uuid = "Android" + DeviceUuidFactory.getInstance(MyApplication.getInstance().getContext()).getDeviceUuid();
        UserModel user = UserInfoHelper.getInstance().getUserBean();
        // The stored token is sent only when the current user has a non-empty id; otherwise the
        // token field is empty.
        String token=(user.getUserid() != null && !user.getUserid().isEmpty()) ? user.getToken() : "";
        builder.addFormDataPart("token",token );
        builder.addFormDataPart("loginMark", uuid);
        builder.addFormDataPart("data", "EQM");
        String fullUrl = ApiConstants.BASE_URL + url;
        SPUtils sputil = new SPUtils(MyApplication.getInstance().getContext(), "NetConfig");
        // This uses the same "KEY_Net" override of BASE_URL as the instance methods.
        if(sputil.getString("KEY_Net")!=null){
            fullUrl = sputil.getString("KEY_Net") + url;
        }
        Request.Builder builder_req = new Request.Builder().url(fullUrl);
        builder_req.addHeader("Content-Type", "multipart/form-data");
        Request request = builder_req.url(fullUrl).post(builder.build()).tag(fullUrl).build();
        // newBuilder derives a client with a 5000 ms read timeout. enqueue runs the call
        // asynchronously, and OkHttp invokes the okhttp3 Callback on its own background thread,
        // not the main thread.
        OkHttpClient client = okHttpClient.newBuilder()
                .readTimeout(5000, TimeUnit.MILLISECONDS)
                .build();
        client.newCall(request).enqueue(callback);
    }
}
