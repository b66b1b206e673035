package cn.valnolia.em.utils;

import cn.valnolia.em.config.Constant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the server envelope {"code", "message", "data"}; code 1 is success.
 */
public class JsonUtil {

    public static boolean isOK(JSONObject json) {
        return json.optInt("code") == Constant.HTTP_RESULT_CODE_OK;
    }

    public static String getServerMsg(JSONObject json) {
        return json.optString("message");
    }

    /** The data object as JSON text. */
    public static String getDataInfo(JSONObject json) throws JSONException {
        return json.getJSONObject("data").toString();
    }

    public static JSONArray getArrayValueByKey(String key, JSONObject json) throws JSONException {
        return json.getJSONArray(key);
    }
}
