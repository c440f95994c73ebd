/*
 * Turns a configuration reply into a flat String map for ConfigManager. parseData takes a nested
 * object from the reply and reads one of its fields as a string holding JSON text. It parses that
 * text and copies each key and its string value into a HashMap wrapped in a DataResult. A missing
 * field, or text that is not valid JSON, throws JSONException out of the method.
 */
package com.vivo.unionsdk.config;

import app.text.decrypt.StringDecoder;

import android.content.Context;

import com.vivo.unionsdk.request.DataResult;
import com.vivo.unionsdk.request.ResponseParser;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析配置接口返回的键值项
 */
public class ConfigParser extends ResponseParser {

    public ConfigParser(Context context) {
    }

    @Override
    public DataResult parseData(JSONObject json) throws JSONException {
        JSONObject cfg = json.getJSONObject(StringDecoder.decode(new byte[]{}, 146));
        // The items arrive as JSON text inside a string field, so they need a second parse.
        String itemString = cfg.getString(StringDecoder.decode(new byte[]{}, 186));
        JSONObject itemJson = new JSONObject(itemString);
        Map<String, String> maps = new HashMap<String, String>();
        Iterator<?> keysIterator = itemJson.keys();
        while (keysIterator.hasNext()) {
            String key = (String) keysIterator.next();
            String value = itemJson.getString(key);
            maps.put(key, value);
        }
        DataResult result = new DataResult();
        result.setData(maps);
        return result;
    }

}
