package com.sztz.agh.xxy.wqe.xxx;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import app.sdk.game.AdManager;
import app.stat.SdkManager;

import java.util.UUID;

/**
 * Facts about the installed app and the device: version, install channel, a debug summary.
 */
public class Utils {

    /** The app's version name, or "". */
    public static String getVersionLabel() {
        PackageInfo info = getPackageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** The package that installed the app (its distribution channel), or "". */
    public static String getChannelName() {
        Context context = SdkManager.getInstance().getContext();
        if (context == null) {
            return "";
        }
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return installer == null ? "" : installer;
    }

    /** One line of app and device facts for the debug log. */
    public static String getDebugInfo() {
        Context context = SdkManager.getInstance().getContext();
        PackageInfo info = getPackageInfo();
        return (context == null ? "" : context.getPackageName())
                + " " + getVersionLabel()
                + " (" + (info == null ? 0 : info.versionCode) + ")"
                + " " + getChannelName()
                + " " + Build.MANUFACTURER + " " + Build.MODEL
                + " SDK " + Build.VERSION.SDK_INT;
    }

    /** The flags of the distribution channel: the installing channel's name, or "". */
    public static String getChannelFlags() {
        return getChannelName();
    }

    /** The language the app runs in, e.g. "zh", or "". */
    public static String getConfigLanguage() {
        Context context = SdkManager.getInstance().getContext();
        if (context == null) {
            return "";
        }
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    /** The app's package name, or "". */
    public static String getAppPackageName() {
        Context context = SdkManager.getInstance().getContext();
        return context == null ? "" : context.getPackageName();
    }

    /** Opens the store page of {@code packageName}; false when there is no activity to open it from. */
    public static boolean openMarket(Activity activity, String packageName) {
        if (activity == null || packageName == null || packageName.length() == 0) {
            return false;
        }
        AdManager.getInstance().openMarket(packageName);
        return true;
    }

    /** The wall-clock time in milliseconds. */
    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /** The middle part of the app's order numbers: the app's version code. */
    public static String getOrderSegment() {
        PackageInfo info = getPackageInfo();
        return String.valueOf(info == null ? 0 : info.versionCode);
    }

    /** The last part of the app's order numbers: the distribution channel, or "". */
    public static String getOrderSuffix() {
        return getChannelName();
    }

    /** The URL the pay service notifies of paid orders: {@code baseUrl} joined with {@code path}. */
    public static String getNotifyUrl(String baseUrl, String path) {
        if (baseUrl.endsWith("/") && path.startsWith("/")) {
            return baseUrl + path.substring(1);
        }
        return baseUrl + path;
    }

    /** The game an order's extra info names: the app's package name. */
    public static String getExtInfoValue() {
        return getAppPackageName();
    }

    /** The build an order's extra info names: the app's version name. */
    public static String getExtInfoData() {
        return getVersionLabel();
    }

    /** The device's id for this app (Android ID), or "". */
    public static String getClientId() {
        Context context = SdkManager.getInstance().getContext();
        String id = context == null ? null : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    private static String sessionId;

    /** The id of this run of the app, made on first use. */
    public static synchronized String getSessionId() {
        if (sessionId == null) {
            sessionId = UUID.randomUUID().toString();
        }
        return sessionId;
    }

    private static PackageInfo getPackageInfo() {
        Context context = SdkManager.getInstance().getContext();
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
