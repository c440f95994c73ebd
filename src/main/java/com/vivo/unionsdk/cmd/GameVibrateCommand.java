package com.vivo.unionsdk.cmd;

/** Plays a game vibration effect. */
public class GameVibrateCommand extends BaseCommand {
    public void setEffectID(int effectId) {
        addParam("effectId", String.valueOf(effectId));
    }
}
