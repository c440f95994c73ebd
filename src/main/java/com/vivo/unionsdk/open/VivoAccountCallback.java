package com.vivo.unionsdk.open;

/**
 * The game's account callback: a vivo account signed in, signed out or the sign-in was cancelled.
 */
public interface VivoAccountCallback {
    void onVivoAccountLogin(String openId, String nickname, String authToken);

    void onVivoAccountLogout(int state);

    void onVivoAccountLoginCancel();
}
