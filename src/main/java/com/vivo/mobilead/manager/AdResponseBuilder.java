package com.vivo.mobilead.manager;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdResponse;

import org.json.JSONObject;

/** Builds the answer of a single-ad request from the ad object the server sent. */
public class AdResponseBuilder {
    private static final AdResponseBuilder INSTANCE = new AdResponseBuilder();

    public static AdResponseBuilder getInstance() {
        return INSTANCE;
    }

    public AdResponse build(JSONObject adObject) {
        return new AdResponse(adObject == null ? null : new AdModel(adObject));
    }
}
