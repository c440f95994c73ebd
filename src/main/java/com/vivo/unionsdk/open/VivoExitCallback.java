package com.vivo.unionsdk.open;

/**
 * The game's exit callback: the player confirmed or cancelled leaving the game.
 */
public interface VivoExitCallback {
    void onExitCancel();

    void onExitConfirm();
}
