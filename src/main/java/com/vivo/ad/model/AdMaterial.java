package com.vivo.ad.model;

import org.json.JSONObject;

/** One material (image or video file) of an ad. */
public class AdMaterial {
    private String url;
    private String title;
    private long size;

    public AdMaterial(JSONObject json) {
        this.url = json.optString("url");
        this.title = json.optString("title");
        this.size = json.optLong("size");
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public long getSize() {
        return size;
    }
}
