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
    private String h5Url;
    private String webUrl;
    private long startTime;
    private AdAppInfo altAppInfo;
    private BrandInfo brandInfo;
    private String logoUrl;
    private String adMark;
    private String adSource;
    private boolean showAppDetail;
    private final java.util.List<String> tags = new java.util.ArrayList<>();
    private InteractInfo interactInfo;
    private WebConfig webConfig;
    private DeepLinkInfo deepLink;
    private ClickConfig clickConfig;
    private AdConfig adConfig;
    private int adStyle;
    private boolean directJump;
    private boolean asyncImage;
    private String materialId;
    private String endCardUrl;
    private long showTime;
    private long renderTime;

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
        this.h5Url = json.optString("h5Url");
        this.webUrl = json.optString("webUrl");
        obj = json.optJSONObject("altAppInfo");
        if (obj != null) {
            this.altAppInfo = new AdAppInfo(obj);
        }
        obj = json.optJSONObject("brandInfo");
        if (obj != null) {
            this.brandInfo = new BrandInfo(obj);
        }
        this.logoUrl = json.optString("logoUrl");
        this.adMark = json.optString("adMark");
        this.adSource = json.optString("adSource");
        this.showAppDetail = json.optBoolean("showAppDetail");
        org.json.JSONArray tagArray = json.optJSONArray("tags");
        for (int i = 0; tagArray != null && i < tagArray.length(); i++) {
            tags.add(tagArray.optString(i));
        }
        obj = json.optJSONObject("interactInfo");
        if (obj != null) {
            this.interactInfo = new InteractInfo(obj);
        }
        obj = json.optJSONObject("webConfig");
        if (obj != null) {
            this.webConfig = new WebConfig(obj);
        }
        obj = json.optJSONObject("deepLink");
        if (obj != null) {
            this.deepLink = new DeepLinkInfo(obj);
        }
        obj = json.optJSONObject("clickConfig");
        if (obj != null) {
            this.clickConfig = new ClickConfig(obj);
        }
        obj = json.optJSONObject("adConfig");
        if (obj != null) {
            this.adConfig = new AdConfig(obj);
        }
        this.adStyle = json.optInt("adStyle");
        this.directJump = json.optBoolean("directJump");
        this.asyncImage = json.optBoolean("asyncImage");
        this.materialId = json.optString("materialId");
        this.endCardUrl = json.optString("endCardUrl");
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

    public String getH5Url() {
        return h5Url;
    }

    public InteractInfo getInteractInfo() {
        return interactInfo;
    }

    public WebConfig getWebConfig() {
        return webConfig;
    }

    public DeepLinkInfo getDeepLink() {
        return deepLink;
    }

    public ClickConfig getClickConfig() {
        return clickConfig;
    }

    /** The ad's light web page. */
    public String getWebUrl() {
        return webUrl;
    }

    public boolean hasDeepLink() {
        return deepLink != null && deepLink.getUrl() != null && deepLink.getUrl().length() > 0;
    }

    /** An ad that only opens its deep link (no app to download). */
    public boolean isDeepLinkAd() {
        return appInfo == null && hasDeepLink();
    }

    /** An ad that only opens its page. */
    public boolean isWebAd() {
        return appInfo == null && !hasDeepLink();
    }

    /** When the ad's exposure began. */
    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /** The app shown for an ad that does not promote one of its own. */
    public AdAppInfo getAltAppInfo() {
        return altAppInfo;
    }

    public BrandInfo getBrandInfo() {
        return brandInfo;
    }

    /** The ad source's logo. */
    public String getLogoUrl() {
        return logoUrl;
    }

    /** The mark that tells the ad is an ad. */
    public String getAdMark() {
        return adMark;
    }

    public String getAdSource() {
        return adSource;
    }

    /** Whether the app's score and category show. */
    public boolean isShowAppDetail() {
        return showAppDetail;
    }

    public java.util.List<String> getTags() {
        return tags;
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }

    /** The ad's style: the template its page is rendered from (45: the special style). */
    public int getAdStyle() {
        return adStyle;
    }

    /** Whether a click opens the ad's page straight away. */
    public boolean isDirectJump() {
        return directJump;
    }

    /** Whether the ad's image is fetched when shown rather than read from the cache. */
    public boolean isAsyncImage() {
        return asyncImage;
    }

    public String getMaterialId() {
        return materialId;
    }

    /** The page shown when the video ends, if any. */
    public String getEndCardUrl() {
        return endCardUrl;
    }

    /** The video's cover: the ad's first image. */
    public String getCoverUrl() {
        return imageInfo == null ? "" : imageInfo.getUrl();
    }

    /** Readies the ad to be shown: its showing starts now unless it started before. */
    public void prepare() {
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }

    public void setRenderTime(long renderTime) {
        this.renderTime = renderTime;
    }
}
