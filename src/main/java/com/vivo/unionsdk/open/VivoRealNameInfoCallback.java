package com.vivo.unionsdk.open;

/**
 * Receives the player's real-name state: verified or not, and the age.
 */
public interface VivoRealNameInfoCallback {
    void onGetRealNameInfoFailed();

    void onGetRealNameInfoSucc(boolean verified, int age);
}
