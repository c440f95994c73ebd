package com.vivo.unionsdk.cmd;

/** Sends the channel read from the APK. */
public class SendChannelInfoCommand extends BaseCommand {
    public void setParams(String channelId) {
        addParam("channelId", channelId);
    }
}
