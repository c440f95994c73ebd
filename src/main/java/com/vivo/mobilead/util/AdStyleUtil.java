package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.vivo.ad.model.AdModel;

/** What an ad's style asks of its page. */
public class AdStyleUtil {

    /** A playable ad: it has an interactive page the user can play. */
    public static boolean isPlayable(AdModel adModel) {
        return adModel != null && adModel.getInteractInfo() != null && !TextUtils.isEmpty(adModel.getInteractInfo().getUrl());
    }
}
