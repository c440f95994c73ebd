/*
 * Holds the details of the app an ad promotes, read once from a JSON object in the constructor;
 * there are no setters, so every value stays as parsed and is only read back through the getters.
 */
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
    private String downloadCount;
    private int openType;
    private String developer;
    private String buttonText;
    private String buttonColor;
    private String deepLinkPackage;
    private String downloadUrl;

    /**
     * Every key is optional: when the server omits a key, a string field becomes an empty string
     * and a number becomes 0, so callers test strings for emptiness.
     */
    public AdAppInfo(JSONObject json) {
        this.name = json.optString("name");
        this.packageName = json.optString("packageName");
        this.versionName = json.optString("versionName");
        this.iconUrl = json.optString("iconUrl");
        this.size = json.optLong("size");
        // The JSON number is read as a double and narrowed to float, so 4.5 stays 4.5 while a
        // missing score gives 0.
        this.score = (float) json.optDouble("score", 0);
        // Kept as text exactly as sent, not parsed into a number.
        this.downloadCount = json.optString("downloadCount");
        this.openType = json.optInt("openType");
        this.developer = json.optString("developer");
        this.buttonText = json.optString("buttonText");
        this.buttonColor = json.optString("buttonColor");
        this.deepLinkPackage = json.optString("deepLinkPackage");
        this.downloadUrl = json.optString("downloadUrl");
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

    public String getDownloadCount() {
        return downloadCount;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getButtonColor() {
        return buttonColor;
    }

    /** The app that opens the ad's deep link. */
    public String getDeepLinkPackage() {
        return deepLinkPackage;
    }

    /** Where the app's package is downloaded from ("" when the ad goes to its page instead). */
    public String getDownloadUrl() {
        return downloadUrl;
    }

    /** How the app's ad opens (1: the app itself when it is there). */
    public int getOpenType() {
        return openType;
    }

    public String getDeveloper() {
        return developer;
    }
}
