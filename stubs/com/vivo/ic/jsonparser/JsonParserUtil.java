// Stand-in for the vivo "ic" library's JSON helper (com.vivo.ic.jsonparser), which no registry
// serves: reads a value of a JSON object by name, giving the type's empty value when it is absent.
package com.vivo.ic.jsonparser;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonParserUtil {

    public static String getString(String name, JSONObject json) {
        return json == null ? "" : json.optString(name);
    }

    public static int getInt(String name, JSONObject json) {
        return json == null ? 0 : json.optInt(name);
    }

    public static float getFloat(String name, JSONObject json) {
        return json == null ? 0f : (float) json.optDouble(name, 0);
    }

    public static JSONObject getObject(String name, JSONObject json) {
        return json == null ? null : json.optJSONObject(name);
    }

    public static JSONArray getJSONArray(String name, JSONObject json) {
        return json == null ? null : json.optJSONArray(name);
    }
}
