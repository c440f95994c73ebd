package com.vivo.unionsdk.open;

/**
 * Receives the package's channel id ("" when none is found).
 */
public interface ChannelInfoCallback {
    void onReadResult(String channelInfo);
}
