package com.vivo.ad.model;

import org.json.JSONObject;

/** How a click on the ad is handled; type 1 opens the app first. */
public class ClickConfig {
    private final int type;

    public ClickConfig(JSONObject json) {
        this.type = json.optInt("type");
    }

    public int getType() {
        return type;
    }
}
