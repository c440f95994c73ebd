// Stand-in for SolarEngine's init callback (com.reyun.solar.engine.OnInitializationCallback).
package com.reyun.solar.engine;

public interface OnInitializationCallback {
    void onInitializationCompleted(int code);
}
