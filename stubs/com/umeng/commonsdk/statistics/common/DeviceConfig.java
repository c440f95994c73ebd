// Stand-in for Umeng's device facts (com.umeng.commonsdk.statistics.common.DeviceConfig): the
// device id is the Android id; the MAC address, which Android no longer hands to apps, is "".
package com.umeng.commonsdk.statistics.common;

import android.content.Context;
import android.provider.Settings;

public class DeviceConfig {

    public static String getDeviceIdForGeneral(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getMac(Context context) {
        return "";
    }
}
