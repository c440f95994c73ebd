package com.vivo.unionsdk.open;

/** The game vibration's state. */
public interface VibrateStatusCallback {
    void onReceivedVibrateStatus(int status);
}
