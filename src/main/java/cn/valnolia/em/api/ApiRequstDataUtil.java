/*
 * Builds OkHttpHxApiBean request descriptions that carry the user token and a device mark with
 * each call. POST requests put token, loginMark and the payload into one JSON body, with the
 * payload nested under data. GET requests send the same three values as parameters instead. The
 * download variant sets only the local path, method and log tag.
 */
package cn.valnolia.em.api;

import cn.valnolia.em.MyApplication;
import cn.valnolia.em.bean.UserModel;
import cn.valnolia.em.helper.UserInfoHelper;
import cn.valnolia.em.utils.DeviceUuidFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequstDataUtil {

    public static final String REQUEST_KEY_TOKEN = "token";//用户登录验证值
    public static final String REQUEST_KEY_LOGINMARK = "loginMark";
    public static final String REQUEST_KEY_DATA = "data";


    public static OkHttpHxApiBean getRequstBodyPost(String url,String logTag,
                                                    int methodType,JSONObject data) {
        OkHttpHxApiBean bean = new OkHttpHxApiBean();
        bean.setUrl(url);
        bean.setMethodType(methodType);

        // Stays empty when not logged in, so the token key is always present in the body.
        String token ="";
        JSONObject json = new JSONObject();
        if (UserInfoHelper.getInstance().isLogin()){
            UserModel userBean = UserInfoHelper.getInstance().getUserBean();
            token = userBean.getToken();
        }
        // The mark is the text Android followed by this device's UUID.
        String loginMark = "Android"+ DeviceUuidFactory.getInstance(MyApplication.getInstance().getContext()).getDeviceUuid();

        try {
            json.put(REQUEST_KEY_TOKEN, token);
            json.put(REQUEST_KEY_LOGINMARK, loginMark);
            json.put(REQUEST_KEY_DATA, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        bean.putJsonObj(json);
        bean.setLogTag(logTag);
        return bean;
    }

    public static OkHttpHxApiBean getRequstBodyGet(String url,String logTag,
                                                   int methodType,String data) {
        OkHttpHxApiBean bean = new OkHttpHxApiBean();
        bean.setUrl(url);
        bean.setMethodType(methodType);
        JSONObject json = new JSONObject();
        String loginMark="Android"+ DeviceUuidFactory.getInstance(MyApplication.getInstance().getContext()).getDeviceUuid();

        // Unlike the POST builder, login state here comes from the stored user id, so getUserBean
        // must return a non-null user even when logged out.
        UserModel userBean = UserInfoHelper.getInstance().getUserBean();
        //if not logged in, send an empty token
        String token="";
        if(userBean.getUserid()!=null&&!userBean.getUserid().isEmpty()){
            token = userBean.getToken();
        }

        bean.putParamObj(REQUEST_KEY_TOKEN, token);
        bean.putParamObj(REQUEST_KEY_LOGINMARK, loginMark);
        bean.putParamObj(REQUEST_KEY_DATA,data);
        //set body post json
        bean.putJsonObj(json);
        bean.setLogTag(logTag);
        return bean;
    }


    public static OkHttpHxApiBean getDownloadImgBody(String filePath, String logTag, int methodType) {
        //set commit param
        OkHttpHxApiBean bean = new OkHttpHxApiBean();
        // No URL is set; filePath becomes the download root path and the file name stays null.
        bean.setDownLoadRootPath(filePath);
        bean.setMethodType(methodType);
        bean.setLogTag(logTag);
        return bean;
    }
}
