package com.vivo.mobilead.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdClickData;
import com.vivo.mobilead.model.BackUrlInfo;

/** What a click on an ad opens: the promoted app, its deep link, or the ad's page. */
public class AdClickUtil {
    private static final String TAG = "AdClickUtil";

    /** Launches the app ad's app when it is installed. */
    public static ClickResult openApp(Context context, AdModel adModel, BackUrlInfo backUrlInfo, int clickArea) {
        ClickResult result = new ClickResult();
        AdAppInfo appInfo = adModel.getAppInfo();
        Intent intent = appInfo == null || TextUtils.isEmpty(appInfo.getPackageName()) ? null
                : context.getPackageManager().getLaunchIntentForPackage(appInfo.getPackageName());
        if (intent == null) {
            result.errorCode = 1;
            result.errorMessage = "app not installed";
            return result;
        }
        result.success = start(context, intent);
        return result;
    }

    /** Some app on the device handles the deep link. */
    public static boolean canOpenDeepLink(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    public static boolean openDeepLink(Context context, String url, AdModel adModel, String pageSource, String adPosition, String clickArea) {
        return start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** The click's fallback: opens the ad's page (its H5 page) in the browser. */
    public static boolean dispatchClick(Context context, AdModel adModel, AdClickData clickData) {
        String url = adModel.getH5Url();
        if (TextUtils.isEmpty(url)) {
            LogUtil.w(TAG, "no page for ad " + adModel.getAdId());
            return false;
        }
        return start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private static boolean start(Context context, Intent intent) {
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            LogUtil.w(TAG, "nothing opens " + intent.getData());
            return false;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return PackageUtils.isAppInstalled(context, packageName);
    }

    /** 1 when the bit is set in the flags, else 0. */
    public static int hasFlag(int flags, int bit) {
        return (flags & bit) != 0 ? 1 : 0;
    }

    /** 1 when the bit at this index is set in the value, else 0. */
    public static int getBit(int value, int index) {
        return (value >> index) & 1;
    }

    /** Opens the ad's landing page (the page shown when its video ends). */
    public static boolean openLanding(Context context, AdModel adModel, boolean fromEndCard, boolean auto, BackUrlInfo backUrlInfo,
                                      String sourceAppend, int clickArea, int renderType, int requestCode, boolean jumped,
                                      String tag, int position, boolean showEndCard) {
        String url = adModel.getEndCardUrl();
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Opens the ad itself: its app when installed, else its deep link, else its page. */
    public static boolean openAd(Context context, AdModel adModel, boolean fromEndCard, boolean auto, BackUrlInfo backUrlInfo,
                                 String sourceAppend, int clickArea, int renderType, int requestCode, boolean jumped,
                                 String tag, int position, boolean showEndCard, int reason) {
        if (openApp(context, adModel, backUrlInfo, clickArea).success) {
            return true;
        }
        if (adModel.getDeepLink() != null && canOpenDeepLink(context, adModel.getDeepLink().getUrl())) {
            return openDeepLink(context, adModel.getDeepLink().getUrl(), adModel, sourceAppend, String.valueOf(position), String.valueOf(clickArea));
        }
        return dispatchClick(context, adModel, new AdClickData().setClickArea(clickArea).setBackUrlInfo(backUrlInfo));
    }
}
