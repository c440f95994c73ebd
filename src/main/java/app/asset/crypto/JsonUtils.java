package app.asset.crypto;

import org.json.JSONObject;

/**
 * Lenient reads of JSON fields: a missing or mistyped field gives the default.
 */
public class JsonUtils {

    public static String getStringOrDefault(JSONObject obj, String key, String defValue) {
        if (obj == null || !obj.has(key) || obj.isNull(key)) {
            return defValue;
        }
        return obj.optString(key, defValue);
    }

    public static int getIntOrDefault(JSONObject obj, String key, int defValue) {
        if (obj == null || !obj.has(key)) {
            return defValue;
        }
        return obj.optInt(key, defValue);
    }
}
