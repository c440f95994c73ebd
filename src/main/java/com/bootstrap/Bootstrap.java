package com.bootstrap;

import app.asset.crypto.Logger;

/** Start of the stats plugins' own services. */
public class Bootstrap {

    public static volatile boolean started = false;

    public static void start() {
        started = true;
        Logger.logDebug("Bootstrap", "started");
    }
}
