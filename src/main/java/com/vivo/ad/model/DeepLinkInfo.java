package com.vivo.ad.model;

import org.json.JSONObject;

/** The deep link of an ad: a link that opens the promoted app. */
public class DeepLinkInfo {
    private final String url;

    public DeepLinkInfo(JSONObject json) {
        this.url = json.optString("url");
    }

    public String getUrl() {
        return url;
    }
}
