package com.vivo.unionsdk.open;

/** The game-centre secretary's state and its unread message count. */
public interface SecretaryHandler {
    void onSecretaryEnable(boolean enable, int reason);

    void onMessageCountChanged(int count);
}
