package com.sztz.agh.xxy.wqe.xxx;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import app.sdk.game.AdManager;
import app.settings.SettingsManager;
import app.stat.SdkManager;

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

    /** The app setting {@code name} (manifest meta-data), or {@code defValue} when it is not set. */
    public static String QkSF(String name, String defValue) {
        return SettingsManager.getShared().getConfigValue(name, defValue);
    }

    /** The name the app's own packed assets are keyed by: its package name. */
    public static String REIdv() {
        return getAppPackageName();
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
