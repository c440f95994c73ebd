package com.vivo.unionsdk.cmd;

/** Turns on the phone's game light effect. */
public class ShowCoolLightCommand extends BaseCommand {
    public void setLevel(int level) {
        addParam("level", String.valueOf(level));
    }
}
