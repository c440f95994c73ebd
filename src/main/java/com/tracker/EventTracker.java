package com.tracker;

import app.asset.crypto.Logger;

import java.util.Map;

/**
 * Event sink of the funnel statistics ({@link app.stat.Analytics}). No event sender is in the
 * build, so events are logged.
 */
public class EventTracker {

    private static final String TAG = "EventTracker";

    public static void send(String eventId, Map<String, String> params) {
        Logger.logDebug(TAG, eventId + " " + params);
    }

    public static void trackEvent(String eventId, Map<String, Object> params) {
        Logger.logDebug(TAG, eventId + " " + params);
    }
}
