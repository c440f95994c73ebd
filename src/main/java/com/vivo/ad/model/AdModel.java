package com.vivo.ad.model;

import org.json.JSONObject;

/** One ad as the ad server sends it in the ad list answer. */
public class AdModel {
    private String adId;
    private String requestId;
    private String token;
    private int adType;
    private String title;
    private String description;
    private String iconUrl;
    private AdInfo adInfo;
    private AdAppInfo appInfo;
    private ImageInfo imageInfo;
    private VideoInfo video;

    public AdModel(JSONObject json) {
        this.adId = json.optString("adId");
        this.requestId = json.optString("requestId");
        this.token = json.optString("token");
        this.adType = json.optInt("adType");
        this.title = json.optString("title");
        this.description = json.optString("description");
        this.iconUrl = json.optString("iconUrl");
        JSONObject obj = json.optJSONObject("adInfo");
        if (obj != null) {
            this.adInfo = new AdInfo(obj);
        }
        obj = json.optJSONObject("appInfo");
        if (obj != null) {
            this.appInfo = new AdAppInfo(obj);
        }
        obj = json.optJSONObject("image");
        if (obj != null) {
            this.imageInfo = new ImageInfo(obj);
        }
        obj = json.optJSONObject("video");
        if (obj != null) {
            this.video = new VideoInfo(obj);
        }
    }

    public String getAdId() {
        return adId;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getToken() {
        return token;
    }

    public int getAdType() {
        return adType;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public AdAppInfo getAppInfo() {
        return appInfo;
    }

    public ImageInfo getImageInfo() {
        return imageInfo;
    }

    public VideoInfo getVideo() {
        return video;
    }
}
