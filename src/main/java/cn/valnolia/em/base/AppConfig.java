/*
 * Keeps the app's settings in one private SharedPreferences file named "config", reached through a
 * single lazily created instance that holds the application context. The key constants name the
 * stored entries, such as location, serial-port flags, board counts, display times and cached
 * request data. Typed getters return a fixed default when a key is absent, and each setter commits
 * its change before returning. The map-based setter picks the typed put call from each value's
 * runtime class and writes every entry in one commit.
 */
package cn.valnolia.em.base;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Iterator;
import java.util.Map;

public class AppConfig {
    private Context mContext;
    /**
     * Shared instance, created on the first getAppConfig call and reused after that.
     */
    private static AppConfig appConfig;

    public static final String APP_CONFIG = "config";
    public static final String APP_CONFIG_LONGITUDE = "longitude";//经度
    public static final String APP_CONFIG_LATITUDE = "latitude";//纬度
    public static final String IS_SCAN_SERIAL_PORT_OPEN = "is_san_serial_port_open";//扫码枪串口是否打开
    public static final String INIT_SAN_SERIAL_PORT= "init_scan_serial_port";//扫码枪串口是否初始化
    public static final String APP_CONFIG_CLIENTID = "clientId";//设备唯一标识，即设备号

    public static final String APP_CONFIG_LOKER_ALL_OPEN_TIME = "loker_all_open_time";

    public static final String IS_LOCKER_SERIAL_PORT_OPEN = "is_locker_serial_port_open";//智能柜串口是否打开
    public static final String INIT_LOCKER_SERIAL_PORT= "init_locker_serial_port";//智能柜串口是否初始化
    public static final String APP_CONFIG_BORD_NUMBER = "bord_number";//智能柜控制板数量
    public static final String APP_CONFIG_BORD_EQP_NUMBER = "eqp_number";//智能柜控制板上设备数量
    public static final String IS_IDCARD_SERIAL_PORT_OPEN = "is_idcard_serial_port_open";//二代证读卡串口是否打开
    public static final String INIT_IDCARD_SERIAL_PORT= "init_idcard_serial_port";//二代证读卡串口是否初始化
    public static final String APP_CONFIG_ADD_SHOWTIME = "add_showtime";//新人领取显示界面的显示时间
    public static final String APP_CONFIG_ADD_PIC_SHOWTIME = "pic_showtime";//广告图刷新时间

    public static final String APP_CONFIG_MAIN_URL = "main_url";//请求地址记录
    public static final String APP_CONFIG_MAIN_GUIZI_DATA = "guizi_data";//请求的文件数据
    public static final String APP_CONFIG_MAIN_GUIZI_BEAN = "guizi_bean";//文件对应的对象

    /**
     * Only the first call's context is kept, and only as its application context, so the instance
     * never holds an Activity; later calls ignore their argument.
     */
    public static AppConfig getAppConfig(Context context) {
        if (appConfig == null) {
            appConfig = new AppConfig();
            appConfig.mContext = context.getApplicationContext();
        }
        return appConfig;
    }

    /**
     * Same lookup as getString: an absent key yields the empty string.
     */
    public String get(String key){
        return getSharedPreferences(mContext).getString(key, "");
    }

    /**
     * Static so callers without an instance can open the same "config" file.
     */
    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(APP_CONFIG, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return getSharedPreferences(mContext).getString(key, "");
    }

    public String getStringByDefaut(String key,String defaut) {
        return getSharedPreferences(mContext).getString(key, defaut);
    }

    public boolean getBoolean(String key){
        return getSharedPreferences(mContext).getBoolean(key, false);
    }

    /**
     * Unlike getBoolean, an absent key reads as true here.
     */
    public boolean getBooleanByTrueDefault(String key){
        return getSharedPreferences(mContext).getBoolean(key, true);
    }

    /**
     * An absent key yields -1, so stored values that can be -1 cannot be told apart from missing
     * ones.
     */
    public int getInteger(String key){
        return getSharedPreferences(mContext).getInt(key,-1);
    }
    public int getIntegerByDef(String key,int def){
        return getSharedPreferences(mContext).getInt(key,def);
    }
    /**
     * commit writes synchronously, so a read made right after this call sees the new value.
     */
    public void set(String key, String value) {
        SharedPreferences.Editor editor = getSharedPreferences(mContext).edit();
        editor.putString(key, value);
        editor.commit();
    }
    public void set(String key, boolean value) {
        SharedPreferences.Editor editor = getSharedPreferences(mContext).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }
    public void set(String key, int value) {
        SharedPreferences.Editor editor = getSharedPreferences(mContext).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * All entries go into one editor and are committed together once the loop ends.
     */
    public void set(Map<String, Object> map) {
        Iterator<Map.Entry<String, Object>> it = map.entrySet().iterator();
        SharedPreferences.Editor editor = getSharedPreferences(mContext).edit();
        while (it.hasNext()) {
            Map.Entry<String, Object> entry = it.next();
            Object obj = entry.getValue();
            String key = entry.getKey();
            // The first matching type wins; values of any other type, and null values, are skipped
            // without error.
            if (obj instanceof Integer) {
                editor.putInt(key, (Integer) obj);
            } else if (obj instanceof Float) {
                editor.putFloat(key, (Float) obj);
            } else if (obj instanceof Long) {
                editor.putLong(key, (Long) obj);
            } else if (obj instanceof String) {
                editor.putString(key, (String) obj);
            } else if (obj instanceof Boolean) {
                editor.putBoolean(key, (Boolean) obj);
            } else if (obj instanceof Double) {
                editor.putString(key, String.valueOf(obj));
            }
        }
        editor.commit();
    }

    /**
     * Every named key is removed in one commit; calling with no keys commits an unchanged editor.
     */
    public void remove(String... key) {
        SharedPreferences.Editor editor = getSharedPreferences(mContext).edit();
        for (String k : key) {
            editor.remove(k);
        }
        editor.commit();
    }
}
