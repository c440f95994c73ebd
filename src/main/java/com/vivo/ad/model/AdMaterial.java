package com.vivo.ad.model;

import org.json.JSONObject;

/** One material (image or video file) of an ad. */
public class AdMaterial {
    private String url;
    private String title;
    private long size;
    private int titleType;
    private int count;

    public AdMaterial(JSONObject json) {
        this.url = json.optString("url");
        this.title = json.optString("title");
        this.size = json.optLong("size");
        this.count = json.optInt("count");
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

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleType(int titleType) {
        this.titleType = titleType;
    }

    /** How many of this material the ad has. */
    public int getCount() {
        return count;
    }
}
