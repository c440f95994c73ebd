package com.vivo.ad.model;

import org.json.JSONObject;

/** The brand an ad shows when it promotes no app. */
public class BrandInfo {
    private final String iconUrl;

    public BrandInfo(JSONObject json) {
        this.iconUrl = json.optString("iconUrl");
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
