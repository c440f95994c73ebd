package com.vivo.mobilead.model;

import com.vivo.ad.model.AdModel;

/** The answer to a single-ad request: the ad, if the server sent one. */
public class AdResponse {
    private final AdModel adModel;

    public AdResponse(AdModel adModel) {
        this.adModel = adModel;
    }

    public AdModel getAdModel() {
        return adModel;
    }
}
