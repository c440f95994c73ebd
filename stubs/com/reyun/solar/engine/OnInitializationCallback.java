package com.reyun.solar.engine;

/** Stand-in for SolarEngine's init callback (com.reyun.solar.engine.OnInitializationCallback). */
public interface OnInitializationCallback {
    void onInitializationCompleted(int code);
}
