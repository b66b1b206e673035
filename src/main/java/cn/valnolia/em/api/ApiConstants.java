/*
 * Holds the server base URL and the relative path of each endpoint the app calls. The base URL is
 * read from the app config key main_url, with a built-in fallback, once when the class is first
 * loaded. The other values are paths beginning with a slash, meant to be appended to BASE_URL.
 */
package cn.valnolia.em.api;

import cn.valnolia.em.MyApplication;
import cn.valnolia.em.base.AppConfig;

/**
 * URL定义类
 */

public class ApiConstants {

    /**
     * As a static final set at class load, it ignores later changes to main_url until the process
     * restarts, and MyApplication must already have an instance when this class is first touched.
     */
    public static final String MAIN_BASE_URL = AppConfig.getAppConfig(MyApplication.getInstance().getContext()).getStringByDefaut("main_url", "http://203.0.113.10:8401");
    /**
     * Same value as MAIN_BASE_URL.
     */
    public static final String BASE_URL = MAIN_BASE_URL;

    /** 登陆  */
    public static final String URL_LOGIN = "/main/user/login";
    /** 修改用户信息  */
    public static final String URL_MODIFYSOUNF = "/main/user/modifysound";
    /**
     * Password change path, under the same user group as login.
     */
    public static final String URL_MODIFYPW = "/main/user/modifypw";
    /** 首页菜单列表 */
    public static final String URL_HOMEMENILIST = "/main/eis/getHomeMenuList";
    /** 事件项列表 */
    public static final String URL_EVENTLIST = "/main/eis/getEventItemList";
    /** 检查版本更新  */
    public static final String URL_CHECKVERSION = "/main/checkversion";
    /**
     * Device info path; unlike the eis paths it sits directly under main.
     */
    public static final String URL_DEVICEINFOSET = "/main/deviceinfoset";
    /** 上传图片返回图片路径等信息  */
    public static final String URL_UPLOADIMG = "/main/file/upload";
    /** 消息中心  */
    public static final String URL_MESSAGELIST = "/main/user/postmessagelist";
    /**
     * Marks a message as read, paired with the message list path above.
     */
    public static final String URL_MESSAGEREADED = "/main/user/postreadmessage";
    /** 发起事件  */
    public static final String URL_EVENTSTART = "/main/eis/MPEventStart";
    /**
     * Feedback start, under the eis group alongside event start.
     */
    public static final String URL_FEEDBACKSTART = "/main/eis/FeedbackStart";
    /** 事件接收  */
    public static final String URL_EVENTRECEIVE = "/main/eis/MPEventReceive";
    /** 事件处置  */
    public static final String URL_EVENTHANDLE = "/main/eis/MPEventHandle";
    /** 事件评价  */
    public static final String URL_EVENTSUMMARY = "/main/eis/MPEventSummary";
    /** 事件上报历史  */
    public static final String URL_EVENTHISTLIST = "/main/eis/MPEventActionHistList";
    /** 任务列表 */
    public static final String URL_EVENTACTIONLIST = "/main/eis/MPEventActionList";
    /** 事件详情  */
    public static final String URL_EVENTINFO = "/main/eis/GetMPEventActionInfo";
    /** 运维事件监测点列表  */
    public static final String URL_MANAGEPOINTLIST = "/main/eis/getManagePoint";
}
