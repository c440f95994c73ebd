package com.vivo.mobilead.util.threads;

import app.asset.crypto.Logger;

/**
 * A Runnable whose failure is logged instead of ending the thread it runs on.
 */
public abstract class SafeRunnable implements Runnable {

    public abstract void safelyRun();

    @Override
    public void run() {
        try {
            safelyRun();
        } catch (Throwable t) {
            Logger.logDebugWithThrowable(getClass().getName(), String.valueOf(t.getMessage()), t);
        }
    }
}
