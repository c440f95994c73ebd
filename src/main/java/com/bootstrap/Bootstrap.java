package com.bootstrap;

import app.asset.crypto.Logger;
import app.state.StateHolder;

/**
 * Start of the analytics session: records, once, the time the stats module started
 * (kept in {@link StateHolder}, where the report code reads its start time).
 */
public class Bootstrap {
    private static boolean started = false;

    public static synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        StateHolder.getInstance().value = System.currentTimeMillis();
        Logger.logDebug("Bootstrap", "stats started at " + StateHolder.getInstance().value);
    }
}
