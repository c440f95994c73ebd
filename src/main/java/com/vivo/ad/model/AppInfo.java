package com.vivo.ad.model;

import org.json.JSONObject;

/** The downloadable app of an ad item: where to fetch it, its package and the checksum of its file. */
public class AppInfo {
    private String packageName;
    private String title;
    private String tipText;
    private String downloadUrl;
    private String checksum;

    public AppInfo(JSONObject json) {
        this.packageName = json.optString("packageName");
        this.title = json.optString("title");
        this.tipText = json.optString("tipText");
        this.downloadUrl = json.optString("downloadUrl");
        this.checksum = json.optString("checksum");
    }

    public String getPackageName() {
        return packageName;
    }

    public String getTitle() {
        return title;
    }

    public String getTipText() {
        return tipText;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getChecksum() {
        return checksum;
    }
}
