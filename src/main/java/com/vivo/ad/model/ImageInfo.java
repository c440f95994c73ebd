package com.vivo.ad.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The image urls of an ad. */
public class ImageInfo {
    private final List<String> urls = new ArrayList<>();

    public ImageInfo(JSONObject json) {
        JSONArray array = json.optJSONArray("urls");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                urls.add(array.optString(i));
            }
        }
    }

    public List<String> getUrls() {
        return urls;
    }

    /** The first image, or "" when there is none. */
    public String getUrl() {
        return urls.isEmpty() ? "" : urls.get(0);
    }
}
