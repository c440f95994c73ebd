package com.vivo.unionsdk.activity;

/** Told of the app's activity state changes ({@link ActivityStateManager} STATE_* values). */
public interface ActivityStateListener {
    void onStateChanged(int state);
}
