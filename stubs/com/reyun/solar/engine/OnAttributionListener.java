package com.reyun.solar.engine;

import org.json.JSONObject;

/** Stand-in for SolarEngine's attribution callback (com.reyun.solar.engine.OnAttributionListener). */
public interface OnAttributionListener {
    void onAttributionSuccess(JSONObject attribution);

    void onAttributionFail(int code);
}
