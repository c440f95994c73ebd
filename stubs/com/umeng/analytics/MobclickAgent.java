// Stand-in for Umeng's analytics agent (com.umeng.analytics.MobclickAgent), whose reports go to
// Umeng's servers. It records each call it receives, name first, in received.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The lifecycle calls record their Context. onEvent, onEventObject and onEventValue drop it and
 * keep only the event id, params and value.
 */
public class MobclickAgent {

    public enum PageMode {
        LEGACY_MANUAL
    }

    public static final List<List<Object>> received = new ArrayList<>();

    static void record(Object... call) {
        synchronized (received) {
            received.add(Arrays.asList(call));
        }
    }

    public static void onResume(Context context) {
        record("onResume", context);
    }

    public static void onPause(Context context) {
        record("onPause", context);
    }

    public static void onKillProcess(Context context) {
        record("onKillProcess", context);
    }

    public static void onPageStart(String page) {
        record("onPageStart", page);
    }

    public static void onPageEnd(String page) {
        record("onPageEnd", page);
    }

    public static void onEvent(Context context, String eventId) {
        record("onEvent", eventId);
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> params) {
        record("onEventObject", eventId, params);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> params, int value) {
        record("onEventValue", eventId, params, value);
    }

    public static void onProfileSignIn(String uid) {
        record("onProfileSignIn", uid);
    }

    public static void onProfileSignIn(String provider, String uid) {
        record("onProfileSignIn", provider, uid);
    }

    public static void onProfileSignOff() {
        record("onProfileSignOff");
    }

    public static void setFirstLaunchEvent(Context context, List<String> events) {
        record("setFirstLaunchEvent", events);
    }

    public static void setPageCollectionMode(PageMode mode) {
        record("setPageCollectionMode", mode);
    }
}
