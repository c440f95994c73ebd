package com.vivo.mobilead.util;

import com.vivo.ad.model.AdModel;

/** Kinds of ads. */
public class AdTypeUtils {

    /** An app ad promotes an app: its app info names the package. */
    public static boolean isAppAd(AdModel adModel) {
        return adModel != null && AdUtils.isAppInfoValid(adModel.getAppInfo());
    }
}
