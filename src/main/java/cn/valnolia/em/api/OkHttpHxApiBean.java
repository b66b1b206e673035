/*
 * Describes one HTTP request: method type, URL, headers, parameters, JSON body, upload files,
 * download target, per-request timeout and tags. It only stores values; ApiRequstDataUtil fills
 * it, and callers read it through getters. The maps start empty so the put methods work without
 * setup, while the map setters swap out the whole map.
 */
package cn.valnolia.em.api;

import androidx.annotation.IntDef;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 请求信息封装
 */
public class OkHttpHxApiBean {

    public final static int METHOD_GET = 1;
    public final static int METHOD_POST = 2;
    public final static int METHOD_UPLOAD = 3;
    public final static int METHOD_DOWNLOAD = 4;


    /**
     * IntDef with SOURCE retention lets lint flag setMethodType calls with values other than these
     * four; at runtime any int is stored.
     */
    @IntDef({METHOD_GET, METHOD_POST, METHOD_UPLOAD, METHOD_DOWNLOAD})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Method {
    }

    private JSONObject jsonObj;
    /**
     * Filled by putJsonObj(String, String); kept apart from jsonObj, which the other overload
     * sets.
     */
    private Map<String, String> reqObj = new HashMap<>();
    private Map<String, String> header = new HashMap<>();
    private Map<String, String> params = new HashMap<>();

    private String url;

    private String downLoadRootPath;
    private String downLoadFileName;

    /**
     * Defaults to true until setNeedCommentHeader changes it.
     */
    private boolean isNeedCommentHeader = true;

    private File uploadFile;
    private List<File> uploadFiles;

    private int methodType;


    /**
     * The per-request timeout is off by default, and timeOutTimes stays 0 until set.
     */
    private boolean isSetTimeOutSingle = false;
    private long timeOutTimes;

    private Object tag;
    /**
     * ApiRequstDataUtil sets only logTag; tag is set separately through setTag.
     */
    private Object logTag;


    public OkHttpHxApiBean() {
    }


    /**
     * Sets both download fields at once; the URL and method type still need their setters.
     */
    public OkHttpHxApiBean(String downLoadRootPath, String downLoadFileName) {
        this.downLoadRootPath = downLoadRootPath;
        this.downLoadFileName = downLoadFileName;
    }

    public void setMethodType(@Method int methodType) {
        this.methodType = methodType;
    }

    public int getMethodType() {
        return methodType;
    }

    public void putHeader(String key, String value) {
        header.put(key, value);
    }

    /**
     * Despite the name, this writes to reqObj, not jsonObj.
     */
    public void putJsonObj(String key, String value) {
        reqObj.put(key, value);
    }

    public void putJsonObj(JSONObject jsonObject) {
        // Replaces the whole JSON body rather than merging keys.
        this.jsonObj = jsonObject;
    }

    public JSONObject getJsonObj() {
        return jsonObj;
    }


    public void putParamObj(String key, String value) {
        params.put(key, value);
    }

    public void putParams(Map<String, String> params) {
        // Merges into the existing map; keys already present take the incoming values. putHeaders
        // does the same for headers.
        this.params.putAll(params);
    }

    public void putHeaders(Map<String, String> headers) {
        this.header.putAll(headers);
    }


    public Map<String, String> getReqObj() {
        return reqObj;
    }

    public void setReqObj(Map<String, String> reqObj) {
        // Replaces the map itself, so entries put earlier are dropped with the old map; a null map
        // makes later putJsonObj(String, String) calls throw NullPointerException.
        this.reqObj = reqObj;
    }


    public String getDownLoadRootPath() {
        return downLoadRootPath;
    }

    public void setDownLoadRootPath(String downLoadRootPath) {
        this.downLoadRootPath = downLoadRootPath;
    }

    public String getDownLoadFileName() {
        return downLoadFileName;
    }

    public void setDownLoadFileName(String downLoadFileName) {
        this.downLoadFileName = downLoadFileName;
    }


    public boolean isNeedCommentHeader() {
        return isNeedCommentHeader;
    }

    public void setNeedCommentHeader(boolean needCommentHeader) {
        isNeedCommentHeader = needCommentHeader;
    }


    public File getUploadFile() {
        return uploadFile;
    }

    public void setUploadFile(File uploadFile) {
        this.uploadFile = uploadFile;
    }


    public Map<String, String> getParams() {
        // Returns the field itself, so changes made through the returned map change this bean.
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String> getHeader() {
        return header;
    }

    public void setHeader(Map<String, String> header) {
        this.header = header;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }


    public Object getLogTag() {
        return logTag;
    }

    public void setLogTag(Object logTag) {
        this.logTag = logTag;
    }


    public boolean isSetTimeOutSingle() {
        return isSetTimeOutSingle;
    }

    public void setSetTimeOutSingle(boolean setTimeOutSingle) {
        isSetTimeOutSingle = setTimeOutSingle;
    }

    public long getTimeOutTimes() {
        return timeOutTimes;
    }

    public void setTimeOutTimes(long timeOutTimes) {
        this.timeOutTimes = timeOutTimes;
    }


    public List<File> getUploadFiles() {
        return uploadFiles;
    }

    public void setUploadFiles(List<File> uploadFiles) {
        this.uploadFiles = uploadFiles;
    }
}
