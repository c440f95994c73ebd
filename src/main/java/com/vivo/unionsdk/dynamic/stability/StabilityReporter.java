package com.vivo.unionsdk.dynamic.stability;

import android.content.Context;

import com.vivo.unionsdk.report.PayReporter;

/**
 * Reports how the SDK's client loading and plugin updates went.
 */
public class StabilityReporter {
    private static final String EVENT = "stability";

    /** The time each step of the SDK's start took. */
    public static class StabilityRecord {
        public long setupMillis;
        public long clientLoadMillis;
        public long initMillis;

        @Override
        public String toString() {
            return "setup " + setupMillis + " ms, client load " + clientLoadMillis + " ms, init " + initMillis + " ms";
        }
    }

    /** The client load's result code (0 plugin, 1 built in, 2 plugin failed, 3 timed out) and timings. */
    public static void report(Context context, int resultCode, StabilityRecord record) {
        PayReporter.reportEvent(context, EVENT, new String[]{String.valueOf(resultCode), String.valueOf(record)});
    }

    /** The result of loading the plugin {@code packageName}. */
    public static void report(Context context, int resultCode, String packageName, int type) {
        PayReporter.reportEvent(context, EVENT, new String[]{String.valueOf(resultCode), packageName, String.valueOf(type)});
    }

    /** The result of installing a downloaded plugin version. */
    public static void report(Context context, int resultCode, int installResult, String issueId) {
        PayReporter.reportEvent(context, EVENT, new String[]{String.valueOf(resultCode), String.valueOf(installResult), issueId});
    }

    /** A plugin version's download has started. */
    public static void reportStart(Context context, String issueId) {
        PayReporter.reportEvent(context, EVENT, new String[]{issueId});
    }
}
