package com.vivo.unionsdk.open;

/**
 * Receives the account's real-name state: verified and the age, or a failed query.
 */
public interface VivoRealNameInfoCallback {
    void onGetRealNameInfoSucc(boolean isRealName, int age);

    void onGetRealNameInfoFailed();
}
