package com.bootstrap;

import app.cdkey.common.service.startup.StartupHook;

/**
 * Start of the analytics session: the start time of this run, marked once by {@link StartupHook}.
 */
public class Bootstrap {

    public static void start() {
        StartupHook.run();
    }
}
