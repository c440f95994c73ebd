package com.vivo.unionsdk.open;

/**
 * Receives the player's answer to the union SDK's exit question.
 */
public interface VivoExitCallback {
    void onExitCancel();

    void onExitConfirm();
}
