package com.vivo.unionsdk.cmd;

/** Asks the service to sign the player in. */
public class ClientLoginCommand extends BaseCommand {
    public void setCommandParams(String channelId, boolean silent) {
        addParam("channelId", channelId);
        addParam("silent", String.valueOf(silent));
    }
}
