package com.vivo.unionsdk.open;

/** Told when the union SDK's client has finished its init. */
public interface SdkInitCallback {
    void onInitFinished();
}
