/*
 * Parses one list entry from JSON: text fields fall back to an empty string, the nested app
 * becomes an AppInfo only when present, and feedback strings are copied in array order.
 */
package com.vivo.ad.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** An entry of an ad list (the feedback list and the download card): title, icon and the app behind it. */
public class AdItem {
    private String title;
    private String description;
    private String iconUrl;
    /**
     * Null when the entry carries no appInfo object, so callers must check it before use.
     */
    private AppInfo appInfo;
    private final List<String> feedbacks = new ArrayList<>();

    public AdItem(JSONObject json) {
        this.title = json.optString("title");
        this.description = json.optString("description");
        this.iconUrl = json.optString("iconUrl");
        JSONObject app = json.optJSONObject("appInfo");
        if (app != null) {
            this.appInfo = new AppInfo(app);
        }
        JSONArray array = json.optJSONArray("feedbacks");
        // A missing array leaves feedbacks empty but never null.
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                feedbacks.add(array.optString(i));
            }
        }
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

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public List<String> getFeedbacks() {
        return feedbacks;
    }
}
