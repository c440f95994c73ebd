/*
 * A lazily created singleton that reads device and app facts from one stored context. Each getter
 * reads fresh values on every call. Lookups that can throw are caught and return 0 or an empty
 * string.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.DisplayMetrics;

import com.vivo.mobilead.identifier.OaidManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/** Facts about the device that every ad request carries. */
public class DeviceInfoHelper {
    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built object
     * to other threads.
     */
    private static volatile DeviceInfoHelper instance;

    private final Context context;

    private DeviceInfoHelper(Context context) {
        // Holds the application context when there is one, so the singleton does not keep the
        // caller's Activity alive.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * The context of the first call builds the instance. Contexts passed in later calls are
     * ignored.
     */
    public static DeviceInfoHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceInfoHelper.class) {
                if (instance == null) {
                    instance = new DeviceInfoHelper(context);
                }
            }
        }
        return instance;
    }

    public String getRomVersion() {
        return Build.DISPLAY;
    }

    public long getAppVersionCode() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.getLongVersionCode();
        } catch (Exception e) {
            // Any failure to read the package info gives a version code of 0.
            return 0;
        }
    }

    /** The media app's package, the one package the requests speak for. */
    public String getWhiteList() {
        return context.getPackageName();
    }

    public int getNetworkState() {
        return NetworkTypeHelper.getNetworkType(context);
    }

    /** 1 when the user accepted the app's privacy agreement, else 0. */
    public int getPrivacyState() {
        return sdk.privacy.AgreementManager.getInstance(context).isAgreed() ? 1 : 0;
    }

    public String getDeviceType() {
        return String.valueOf(DeviceUtil.getDeviceType());
    }

    public String getIp() {
        try {
            // Returns the first non-loopback IPv4 address in the order the interfaces are listed.
            // It returns "" when there is none or when the enumeration throws.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    public String getMac() {
        return "";
    }

    public String getAdId() {
        return OaidManager.getInstance().getOaid();
    }

    public String getScreenInfo() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Width, height and density dpi, for example "1080*2400*440".
        return metrics.widthPixels + "*" + metrics.heightPixels + "*" + metrics.densityDpi;
    }

    public String getModelInfo() {
        return Build.MODEL;
    }

    public int getWifiSignalStrength() {
        try {
            WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = manager == null ? null : manager.getConnectionInfo();
            // The Wi-Fi RSSI in dBm, usually negative. It is 0 when there is no manager or
            // connection info, or when the call throws.
            return info == null ? 0 : info.getRssi();
        } catch (Exception e) {
            return 0;
        }
    }
}
