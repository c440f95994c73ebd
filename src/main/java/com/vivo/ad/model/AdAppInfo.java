package com.vivo.ad.model;

import org.json.JSONObject;

/** The app an ad promotes. */
public class AdAppInfo {
    private String name;
    private String packageName;
    private String versionName;
    private String iconUrl;
    private long size;
    private float score;
    private long downloadCount;

    public AdAppInfo(JSONObject json) {
        this.name = json.optString("name");
        this.packageName = json.optString("packageName");
        this.versionName = json.optString("versionName");
        this.iconUrl = json.optString("iconUrl");
        this.size = json.optLong("size");
        this.score = (float) json.optDouble("score", 0);
        this.downloadCount = json.optLong("downloadCount");
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public long getSize() {
        return size;
    }

    public float getScore() {
        return score;
    }

    public long getDownloadCount() {
        return downloadCount;
    }
}
