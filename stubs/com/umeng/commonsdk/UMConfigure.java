// Stand-in for Umeng's common SDK configuration (com.umeng.commonsdk.UMConfigure), whose device
// id comes from Umeng's servers. It records the calls it receives in received; no server
// gives a device id here, so getUmengZID answers "".
package com.umeng.commonsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static final List<List<Object>> received = new ArrayList<>();

    private static void record(Object... call) {
        synchronized (received) {
            received.add(Arrays.asList(call));
        }
    }

    public static void preInit(Context context, String appKey, String channel) {
        record("preInit", appKey, channel);
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        record("init", appKey, channel, deviceType, pushSecret);
    }

    public static void setLogEnabled(boolean enabled) {
        record("setLogEnabled", enabled);
    }

    public static void setProcessEvent(boolean enabled) {
        record("setProcessEvent", enabled);
    }

    public static String getUmengZID(Context context) {
        return "";
    }
}
