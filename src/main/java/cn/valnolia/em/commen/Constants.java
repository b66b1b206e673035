/*
 * Collects the app's fixed values: two storage directories under the external storage root, a
 * serial baud rate, a countdown length, six permission request codes, and the string keys for
 * settings, stored login and device data, caching and location fields. Every member is a static
 * final constant, so nothing here changes at run time and all readers share one set of values.
 */
package cn.valnolia.em.commen;

import android.os.Environment;

public class Constants {
    /**
     * Holds the standard HTTP credentials header name, so request code can spell it from one
     * place.
     */
    public final static String HEADER_AUTHORIZATION = "Authorization";
    public final static String AndroidAppKey = "YOUR_ANDROID_APP_KEY";
    /**
     * Evaluated once, when the class initializes, by joining the storage root's string form with a
     * fixed subpath. The result does not follow a later change of that root.
     */
    public final static String APP_TEMP_PATH = Environment.getExternalStorageDirectory() + "/hhw/attTemp";
    /**
     * Shares the parent folder of APP_TEMP_PATH and differs only in the last segment.
     */
    public final static String APP_TEMP_PATH_BACK_TASK = Environment.getExternalStorageDirectory() +
            "/hhw/backtask";
    /**
     * As a compile-time int constant, this is copied into each class that reads it, so changing it
     * requires rebuilding those classes.
     */
    public final static int baudRate = 57600;

    public final static String SHARE_UMENT_SERVER = "com.umeng.hk.hhw.exchange.share";
    public final static String LOGIN_UMENT_SERVER = "com.umeng.login";

    /**
     * The product 60 * 1000 is folded at compile time to 60000 and is inlined the same way.
     */
    public final static int CONS_COUNTDOWN_TIMER = 60 * 1000;

    //1 是否开启消息提醒
    public final static String CONFIG_NEW_MESSAGE_NOTIFY = "config_message_notify";
    //2 是否开启新消息语音提醒
    public final static String CONFIG_NEW_MESSAGE_VOICE = "config_message_voice";
    //3 是否开启新消息震动提醒
    public final static String CONFIG_NEW_MESSAGE_VIBRATE = "config_vibrate";
    public final static String CONFIG_PAGE_SETTING_NOTIFY = "config_page_notify";
    //5 是否开启红包推送
    public final static String CONFIG_CONFIG_RED_MSG = "config_red_msg";
    //6 设置屏蔽号码
    public final static String CONFIG_SET_SHIELD_PHONE = "config_shield_phone";
    public final static String CONFIG_UPDATE_PHONE_INFO = "config_update_phone_info";

    /**
     * The six request codes run from 101 to 106 with no repeats, so a check against one code never
     * matches another.
     */
    public static final int CONS_PERMISSON_CRMARE = 101;

    public static final int CONS_PERMISSON_LOCATION = 102;

    public static final int CONS_PERMISSON_STORAGE = 103;

    public static final int CONS_PERMISSON_CALL = 104;

    public static final int CONS_PUSH_PERMISSION = 105;

    public static final int CONS_CONTACT = 106;


    public static final String CONS_SPU_REGISTRATIONID = "RegistrationId";

    /**
     * SharePreferences记录上一次更新时间
     */
    public static final String CONS_SPU_LAST_MODIFYDTE = "ModifyDate";
    public static final String CONS_SPU_LOGIN_USER = "login_user";

    /**
     * 存放服务器版本信息
     */
    public static final String CONS_SPU_VERSIONUPDATE = "versionUpdate";
    public static final String CONS_SPU_DEVICE_DATA = "device_data";
    public static final String CONS_SPU_PARAMETER_SET = "parameter_set";
    public static final String CONS_SPU_NETSET = "NetConfig";
    /**
     * The value "Modify" differs from the "ModifyDate" of CONS_SPU_LAST_MODIFYDTE, so the two
     * constants name separate entries.
     */
    public static final String KEY_MODIFYDTE = "Modify";
    public static final String CONS_SPU_MANAGEPOINT = "managePoint";

    /**
     * Caps a picture selection at 9 items.
     */
    public static final int MAX_SELECT_PIC_NUM_ = 9;

    // 缓存key

    /**
     * APP缓存key
     */
    public static final String ACACHE_LOCKERS = "acache_lockers";

    public static final String GETUI_ID_KEY = "getui_id_key";

    public static final String LOGIN_APP_ID_WEI_BO = "YOUR_WEIBO_APP_ID";
    public static final String LOGIN_APP_KEY_WEI_BO = "YOUR_WEIBO_APP_KEY";

    public static final String LOGIN_APP_ID_WEI_XIN = "YOUR_WEIXIN_APP_ID";
    public static final String LOGIN_APP_KEY_WEI_XIN = "YOUR_WEIXIN_APP_KEY";

    public static final String LOGIN_APP_ID_QQ = "YOUR_QQ_APP_ID";
    public static final String LOGIN_APP_KEY_QQ = "YOUR_QQ_APP_KEY";

    // 定位相关
    public static final String LOCATION_LNG = "location_lng";
    public static final String LOCATION_LAT = "location_lat";
    public static final String LOCATION_PROVINCE = "location_province";
    public static final String LOCATION_CITY = "location_city";
    public static final String LOCATION_CITY_DISTRICT = "location_city_district";
    public static final String LOCATION_DISTRICT = "location_district";
    public static final String LOCATION_ADDRESS = "location_address";
    public static final String LOCATION_ADDRESS_SHOT = "location_address_shot";

    // 全局缓存的位置信息
    public static final String GLOBLE_LOCATION_LNG = "globle_location_lng";
    /**
     * The globle_ prefix keeps these keys apart from the location_ keys above, so both sets can
     * sit in one store without overwriting each other.
     */
    public static final String GLOBLE_LOCATION_LAT = "globle_location_lat";
    public static final String GLOBLE_LOCATION_PROVINCE = "globle_location_province";
    public static final String GLOBLE_LOCATION_CITY = "globle_location_city";
    public static final String GLOBLE_LOCATION_DISTRICT = "globle_location_district";
    public static final String GLOBLE_LOCATION_ADDRESS = "globle_location_address";

}
