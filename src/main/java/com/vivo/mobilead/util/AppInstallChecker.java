package com.vivo.mobilead.util;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.manager.AdSdkManager;

/** Whether an app ad's app is on the device. */
public class AppInstallChecker {

    public static boolean isInstalled(AdModel adModel) {
        return adModel != null && adModel.getAppInfo() != null
                && PackageUtils.isAppInstalled(AdSdkManager.getInstance().getContext(), adModel.getAppInfo().getPackageName());
    }

    /** Whether a click on the page's bar downloads the app straight away. */
    public static boolean isAutoDownloadBar(AdModel adModel) {
        return isAutoDownload(adModel);
    }

    /** Whether a click on the page's card downloads the app straight away. */
    public static boolean isAutoDownloadCard(AdModel adModel) {
        return isAutoDownload(adModel);
    }

    /** An app ad whose app is not on the device yet. */
    private static boolean isAutoDownload(AdModel adModel) {
        return adModel != null && adModel.getAppInfo() != null && !isInstalled(adModel);
    }
}
