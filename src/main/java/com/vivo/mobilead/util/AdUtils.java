package com.vivo.mobilead.util;

import android.content.Context;
import android.text.TextUtils;

import com.ly.emhct.vivo.R;
import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdModel;

/** What an ad's action button shows. */
public class AdUtils {
    /** Button states: the app is installed (open it), the ad is a page (view it), the app is to be downloaded. */
    public static final int STATUS_OPEN = 1;
    public static final int STATUS_VIEW = 2;
    public static final int STATUS_DOWNLOAD = 3;

    /** An app ad's app info names the app's package. */
    public static boolean isAppInfoValid(AdAppInfo appInfo) {
        return appInfo != null && !TextUtils.isEmpty(appInfo.getPackageName());
    }

    public static int getButtonStatus(Context context, AdModel adModel) {
        AdAppInfo appInfo = adModel == null ? null : adModel.getAppInfo();
        if (!isAppInfoValid(appInfo)) {
            return STATUS_VIEW;
        }
        return PackageUtils.isAppInstalled(context, appInfo.getPackageName()) ? STATUS_OPEN : STATUS_DOWNLOAD;
    }

    /** The app info's own button text for a download, else the word of the button's state. */
    public static String getButtonText(Context context, AdModel adModel) {
        int status = getButtonStatus(context, adModel);
        if (status == STATUS_DOWNLOAD && !TextUtils.isEmpty(adModel.getAppInfo().getButtonText())) {
            return adModel.getAppInfo().getButtonText();
        }
        if (status == STATUS_OPEN) {
            return context.getString(R.string.vivo_ad_button_open);
        }
        return context.getString(status == STATUS_DOWNLOAD ? R.string.vivo_ad_button_download : R.string.vivo_ad_button_view);
    }

    /** The button colour the ad's app info asks for ("" for the default). */
    public static String getButtonColor(AdModel adModel) {
        AdAppInfo appInfo = adModel == null ? null : adModel.getAppInfo();
        return appInfo == null ? "" : appInfo.getButtonColor();
    }

    /** The app's icon for an app ad, else the ad's icon. */
    public static String getIconUrl(AdModel adModel) {
        AdAppInfo appInfo = adModel.getAppInfo();
        if (appInfo != null && !TextUtils.isEmpty(appInfo.getIconUrl())) {
            return appInfo.getIconUrl();
        }
        return adModel.getIconUrl();
    }

    /** The app's name for an app ad, else the ad's title. */
    public static String getTitle(AdModel adModel) {
        AdAppInfo appInfo = adModel.getAppInfo();
        if (appInfo != null && !TextUtils.isEmpty(appInfo.getName())) {
            return appInfo.getName();
        }
        return adModel.getTitle();
    }

    /** What a click on the ad does, as its button state (see {@link #getButtonStatus}). */
    public static int getClickInfo(Context context, AdModel adModel) {
        return getButtonStatus(context, adModel);
    }

    /** An app ad whose app is not installed shows the download tip. */
    public static boolean shouldShowTip(AdModel adModel) {
        return adModel != null && adModel.getAppInfo() != null
                && getButtonStatus(com.vivo.mobilead.manager.AdSdkManager.getInstance().getContext(), adModel) == STATUS_DOWNLOAD;
    }

    /** The ad's delivery info turns on the feedback entries of its dialog. */
    public static boolean isFeedbackEnabled(AdModel adModel) {
        return adModel != null && adModel.getAdInfo() != null && adModel.getAdInfo().isEnabled();
    }

    /** The kind of the ad's material: 4 for a video, 0 otherwise. */
    public static int getMaterialType(AdModel adModel) {
        return adModel.getVideo() != null && !TextUtils.isEmpty(adModel.getVideo().getUrl()) ? 4 : 0;
    }
}
