package com.vivo.unionsdk.cmd;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A command of the JSON command channel between the game and the game-centre service: a key (the
 * command's name) and string parameters sent as one JSON object.
 */
public class BaseCommand {
    protected final Map<String, String> params = new HashMap<>();

    public String getCommandKey() {
        return getClass().getSimpleName();
    }

    public String getJsonArg() {
        return new JSONObject(params).toString();
    }

    public void addParam(String key, String value) {
        params.put(key, value == null ? "" : value);
    }

    public String getParam(String key) {
        return params.get(key);
    }

    public void setParams(Map<String, String> map) {
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                addParam(entry.getKey(), entry.getValue());
            }
        }
    }

    /** Reads the parameters of a command the service sent. */
    public void parseJsonArg(String json) {
        try {
            JSONObject object = new JSONObject(json);
            java.util.Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                addParam(key, object.optString(key));
            }
        } catch (Exception e) {
            // a command without readable parameters keeps none
        }
    }

    @Override
    public String toString() {
        return getCommandKey() + getJsonArg();
    }
}
