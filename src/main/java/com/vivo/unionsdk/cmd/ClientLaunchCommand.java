package com.vivo.unionsdk.cmd;

/** Tells the service the game started, with its channel and version. */
public class ClientLaunchCommand extends BaseCommand {
    public void setParams(String channelId, String version) {
        addParam("channelId", channelId);
        addParam("version", version);
    }
}
