package com.vivo.unionsdk.cmd;

/** Asks the service to sign the player out. */
public class ClientRequestLogoutCommand extends BaseCommand {
    public void setCommandParams(int reason) {
        addParam("reason", String.valueOf(reason));
    }
}
