package com.umeng.commonsdk;

import android.content.Context;

/**
 * Stand-in for Umeng's common SDK configuration (com.umeng.commonsdk.UMConfigure), whose device
 * id comes from Umeng's servers. It records the init it receives; a device id is only there once
 * the Umeng server would have given one, which here never happens, so it answers "".
 */
public class UMConfigure {

    public static String appKey;
    public static String channel;
    public static int deviceType;
    public static boolean initialized;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        UMConfigure.appKey = appKey;
        UMConfigure.channel = channel;
        UMConfigure.deviceType = deviceType;
        initialized = true;
    }

    public static String getUmengZID(Context context) {
        return "";
    }
}
