/*
 * Reads the host app's package name, manifest meta-data, version code and version name through the
 * Context and PackageManager. Each value is cached in a static field after the first successful
 * read, so later calls skip the lookup. The caches are shared across the process and are filled
 * from whichever Context arrives first. Helpers build short or cleaned process names by comparing
 * a process name with the package name, and getAppInfo joins the cached values into one identifier
 * string.
 */
package com.vivo.httpdns.util;

import app.text.decrypt.StringDecryptor;
import app.text.decrypt.StringDecoder;

import com.vivo.httpdns.log.HttpDnsLog;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

public class PackageUtils {

    private static final String UNKNOWN_TAG = null;

    public static final String DEFAULT_NAME = null;

    private static String cachedPackageName = null;
    private static Bundle cachedMetaData = null;
    private static String cachedVersionCode = null;
    private static String cachedVersionName = null;

    /**
     * Caches only a non-empty name, so an empty result is fetched again on the next call.
     */
    public static String getPackageName(Context context) {
        if (TextUtils.isEmpty(cachedPackageName)) {
            cachedPackageName = context.getPackageName();
        }
        return cachedPackageName;
    }

    /**
     * Asks for GET_META_DATA so the returned info carries the manifest meta-data Bundle. It
     * returns null when there is no PackageManager or the package is not found, and its result is
     * not cached.
     */
    @Nullable
    public static ApplicationInfo getApplicationInfo(Context context) {
        String packageName = context.getPackageName();
        try {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                return pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            }
        } catch (PackageManager.NameNotFoundException e) {
            if (HttpDnsLog.internalLogEnabled) {
                HttpDnsLog.error(StringDecryptor.decryptString(new byte[]{}, 119), StringDecryptor.decryptString(new byte[]{}, 206), e);
            }
        }
        return null;
    }

    /**
     * A null context returns null without touching the cache. If the lookup fails or the app has
     * no meta-data, the cache stays null and the lookup repeats on every call.
     */
    @Nullable
    public static Bundle getMetaData(Context context) {
        if (context == null) {
            return null;
        }
        if (cachedMetaData == null) {
            ApplicationInfo applicationInfo = getApplicationInfo(context);
            cachedMetaData = applicationInfo != null ? applicationInfo.metaData : null;
        }
        return cachedMetaData;
    }

    /**
     * Flags of 0 request only basic package info. It returns null when the PackageManager is
     * missing or the package is unknown.
     */
    @Nullable
    private static PackageInfo getPackageInfo(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                return pm.getPackageInfo(context.getPackageName(), 0);
            }
        } catch (PackageManager.NameNotFoundException e) {
            if (HttpDnsLog.internalLogEnabled) {
                HttpDnsLog.error(StringDecoder.decodeString(new byte[]{}, 59), StringDecryptor.decryptString(new byte[]{}, 208), e);
            }
        }
        return null;
    }

    /**
     * Caches the code as a string; when package info is missing, it caches "-1" permanently. A
     * null context returns a fixed fallback and leaves the cache unset.
     */
    public static String getVersionCode(Context context) {
        if (context == null) {
            return StringDecryptor.decryptString(new byte[]{}, 31);
        }

        if (cachedVersionCode == null) {
            PackageInfo pi = getPackageInfo(context);
            cachedVersionCode = String.valueOf(pi != null ? pi.versionCode : -1);
        }
        return cachedVersionCode;
    }

    /**
     * Caches the package's version name, or a fixed fallback when package info is missing or the
     * name is empty. Either way, later calls return the cached value. A null context returns a
     * fixed string and caches nothing.
     */
    public static String getVersionName(Context context) {
        if (context == null) {
            return StringDecryptor.decryptString(new byte[]{}, 106);
        }

        if (cachedVersionName == null) {
            PackageInfo pi = getPackageInfo(context);
            if (pi != null && !TextUtils.isEmpty(pi.versionName)) {
                cachedVersionName = pi.versionName;
                return cachedVersionName;
            } else {
                cachedVersionName = StringDecoder.decodeString(new byte[]{}, 87);
            }
        }
        return cachedVersionName;
    }

    /**
     * Keeps the tail of a name split by a separator pattern. Up to three segments returns the last
     * one; four or five segments keep the segments from index 2; six or more keep the last three.
     * The kept segments are rejoined with a separator string, so seven segments keep indices 4 to
     * 6. An input made only of separators can split into zero parts and is returned unchanged.
     */
    private static String shortenPackageName(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return "";
        }
        String[] parts = pkgName.split(StringDecryptor.decryptString(new byte[]{}, 44));
        if (parts.length <= 0) {
            return pkgName;
        }
        if (parts.length <= 3) {
            return parts[parts.length - 1];
        } else {
            String name = "";
            int start = parts.length >= 6 ? parts.length - 3 : 2;
            for (int i = start; i < parts.length; i++) {
                name += parts[i];
                if (i != parts.length - 1) {
                    name += StringDecoder.decodeString(new byte[]{}, 184);
                }
            }
            return name;
        }
    }

    /**
     * Empty names and names equal to the package name (the main process) give an empty string;
     * other names are shortened. Without a context, the name is shortened without that check.
     */
    public static String getSimpleProcessName(Context context, String processName) {
        if (context == null) {
            return shortenPackageName(processName);
        }
        if (TextUtils.isEmpty(processName) || context.getPackageName().equals(processName)) {
            return "";
        }
        return shortenPackageName(processName);
    }

    public static String getProcessNameOrDefault(Context context, String processName) {
        return TextUtils.isEmpty(processName) ? context.getPackageName() : processName;
    }

    /**
     * Blanks out an empty or main-process name, then applies a regex replacement to what remains.
     * A null processName becomes an empty string before replaceAll runs.
     */
    public static String sanitizeProcessName(Context context, String processName) {
        if (TextUtils.isEmpty(processName) || processName.equals(context.getPackageName())) {
            processName = "";
        }
        return processName.replaceAll(StringDecryptor.decryptString(new byte[]{}, 156), StringDecryptor.decryptString(new byte[]{}, 66));
    }

    /** The app a client runs for: its id, package and version, for the start log. */
    public static String getAppInfo(Context context, String appId) {
        // Each part comes from the cached getters, so the first call here may fill the package
        // name, version name and version code caches.
        return appId + "/" + getPackageName(context) + "/" + getVersionName(context) + "/" + getVersionCode(context);
    }
}
