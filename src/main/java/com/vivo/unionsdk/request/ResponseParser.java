package com.vivo.unionsdk.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a union server's JSON answer into a {@link DataResult}.
 */
public abstract class ResponseParser {
    public abstract DataResult parseData(JSONObject json) throws JSONException;

    /** True when the answer is parsed whatever result code it carries. */
    public boolean ignorResultCodeCheck() {
        return false;
    }
}
