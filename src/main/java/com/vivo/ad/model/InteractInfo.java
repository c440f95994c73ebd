package com.vivo.ad.model;

import org.json.JSONObject;

/** The interactive page of an ad. */
public class InteractInfo {
    private final String url;

    public InteractInfo(JSONObject json) {
        this.url = json.optString("url");
    }

    public String getUrl() {
        return url;
    }
}
