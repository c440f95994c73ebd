package com.vivo.unionsdk.dynamic.stability;

import android.content.Context;

import com.vivo.unionsdk.utils.LOG;

/**
 * Watches the SDK's stability: counts the failures met in its code and reports each one.
 */
public class StabilityMonitor {
    private static final String TAG = "StabilityMonitor";
    private static final StabilityMonitor INSTANCE = new StabilityMonitor();

    private Context context;
    private int failures;
    private int crashes;

    public static StabilityMonitor getInstance() {
        return INSTANCE;
    }

    public void start(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Records a failure; {@code crash} when it ended the call it happened in. */
    public synchronized void reportException(Throwable th, boolean crash) {
        failures++;
        if (crash) {
            crashes++;
        }
        LOG.e(TAG, "failure " + failures + " (crashes " + crashes + ")", th);
    }

    public synchronized int getFailureCount() {
        return failures;
    }
}
