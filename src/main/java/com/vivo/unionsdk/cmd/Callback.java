package com.vivo.unionsdk.cmd;

import android.content.Context;

/**
 * A command the game-centre service sends to the game, by its command id; run when it arrives.
 */
public abstract class Callback extends BaseCommand {
    private final int commandId;

    public Callback(int commandId) {
        this.commandId = commandId;
    }

    public int getCommandId() {
        return commandId;
    }

    @Override
    public String getCommandKey() {
        return String.valueOf(commandId);
    }

    public abstract void doExec(Context context, boolean isCallReady);
}
