package com.vivo.mobilead.util;

import android.content.Context;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdClickData;

/** The download button of an ad: opens the app when it is there, else goes on to the ad's download page. */
public class DownloadHelper {
    /** Results: the app was opened, the download page was opened, nothing could be opened. */
    public static final int RESULT_OPENED = 1;
    public static final int RESULT_DOWNLOAD = 2;
    public static final int RESULT_NONE = -1;

    /** An ad with a deep link that some app on the device handles goes there instead of downloading. */
    public static boolean canHandle(AdModel adModel) {
        return adModel != null && adModel.getDeepLink() != null
                && AdClickUtil.canOpenDeepLink(com.vivo.mobilead.manager.AdSdkManager.getInstance().getContext(), adModel.getDeepLink().getUrl());
    }

    public static int handle(Context context, AdModel adModel, int from, AdClickData clickData) {
        return AdClickUtil.openDeepLink(context, adModel.getDeepLink().getUrl(), adModel, clickData.pageSource,
                String.valueOf(clickData.adPosition), String.valueOf(clickData.clickArea)) ? RESULT_OPENED : RESULT_NONE;
    }

    public static int download(Context context, AdModel adModel, AdClickData clickData) {
        if (AdClickUtil.openApp(context, adModel, clickData.backUrlInfo, clickData.clickArea).success) {
            return RESULT_OPENED;
        }
        return AdClickUtil.dispatchClick(context, adModel, clickData) ? RESULT_DOWNLOAD : RESULT_NONE;
    }

    /** Handles the click and gives what it opened (see the results above). */
    public static int getClickResult(Context context, AdModel adModel, AdClickData clickData) {
        return canHandle(adModel) ? handle(context, adModel, 0, clickData) : download(context, adModel, clickData);
    }

    public static int getClickResult(Context context, AdModel adModel, AdClickData clickData, Object extra) {
        return getClickResult(context, adModel, clickData);
    }
}
