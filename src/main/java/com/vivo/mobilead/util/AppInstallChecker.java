package com.vivo.mobilead.util;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.manager.AdSdkManager;

/** Whether an app ad's app is on the device. */
public class AppInstallChecker {

    public static boolean isInstalled(AdModel adModel) {
        return adModel != null && adModel.getAppInfo() != null
                && PackageUtils.isAppInstalled(AdSdkManager.getInstance().getContext(), adModel.getAppInfo().getPackageName());
    }
}
