package com.sztz.agh.xxy.wqe.xxx;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.app.NotificationManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;

import app.asset.crypto.Base64Codec;
import app.asset.crypto.Logger;
import app.logging.LogManager;
import app.net.LocalConfigManager;
import app.sdk.game.AdManager;
import app.settings.SettingsManager;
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

    /** The id the pay events name the client by: the device id. */
    public static String getClientId() {
        return getUserId();
    }

    private static String sessionId;

    /** The id of this run of the app, made on first use. */
    public static synchronized String getSessionId() {
        if (sessionId == null) {
            sessionId = UUID.randomUUID().toString();
        }
        return sessionId;
    }

    /** The app setting {@code name} (manifest meta-data), or {@code defValue} when it is not set. */
    public static String QkSF(String name, String defValue) {
        return SettingsManager.getShared().getConfigValue(name, defValue);
    }

    /** The app setting holding the secret that carrier sign strings end with. */
    public static final String KEY_SIGN_SECRET = "pay.sign_secret";

    /** The secret carrier sign strings end with: the app setting {@link #KEY_SIGN_SECRET}, or "". */
    public static String ylmSKW() {
        return QkSF(KEY_SIGN_SECRET, "");
    }

    /** The name the app's own packed assets are keyed by: its package name. */
    public static String REIdv() {
        return getAppPackageName();
    }

    /** {@code data} as Base64 text, for keeping bytes in the string store. */
    public static String encodeToString(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /** The bytes of Base64 text written by {@link #encodeToString}. */
    public static byte[] decodeToBytes(String text) {
        return Base64Codec.decode(text);
    }

    /** The app's distribution channel: the installing channel's name. */
    public static String getChannel() {
        return getChannelName();
    }

    /** The channel SolarEngine reports under: the app's distribution channel. */
    public static String pFcAxd() {
        return getChannel();
    }

    /** The sub-channel the online config gives the app. */
    public static String getSubChannel() {
        return LocalConfigManager.getInstance().getChannel();
    }

    /** The channel's extra flags. */
    public static String getExtraChannel() {
        return getChannelFlags();
    }

    /** The id analytics reports the user under: the device id. */
    public static String getUserId() {
        return LocalConfigManager.getInstance().getDeviceId();
    }

    /** The app's version for analytics. */
    public static String getVersionInfo() {
        return getVersionLabel();
    }

    /** 1 when the app's logging is on, else 0. */
    public static int getLogFlag() {
        LogManager logs = LogManager.getInstance();
        return logs.defaultPrinter != null && logs.defaultPrinter.enabled ? 1 : 0;
    }

    /** The SolarEngine debug flag: the app's log flag. */
    public static int IeKbRRHgc() {
        return getLogFlag();
    }

    /** The class name of the activity in front, or "". */
    public static String getCurrentPage() {
        Activity activity = SdkManager.getInstance().getCurrentActivity();
        return activity == null ? "" : activity.getClass().getName();
    }

    /** Logs one tagged line. */
    public static void RobbcblNgBUbxkqohcc(String tag, String message) {
        Logger.logDebug(tag, message);
    }

    /** The app's debug summary line, for reports. */
    public static String uEWVlNXyJLipJVQkp() {
        return getDebugInfo();
    }

    /** When the app was first installed (ms), for reports. */
    public static String wAGyeExo() {
        PackageInfo info = getPackageInfo();
        return info == null ? "" : String.valueOf(info.firstInstallTime);
    }

    /** "1" when the app may show notifications, else "0". */
    public static String DwnWVL() {
        Context context = SdkManager.getInstance().getContext();
        NotificationManager manager = context == null ? null : (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return manager != null && manager.areNotificationsEnabled() ? "1" : "0";
    }

    /** The device's advertising id: with no OAID service on the device, its Android id. */
    public static String UOIECSvVYFGDyGGuY() {
        Context context = SdkManager.getInstance().getContext();
        return context == null ? "" : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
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
