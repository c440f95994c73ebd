package com.vivo.unionsdk.account;

/** Told when the account's web cookies have been restored. */
public interface CookieCallback {
    void onFinish();
}
