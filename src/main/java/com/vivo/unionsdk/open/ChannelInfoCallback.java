package com.vivo.unionsdk.open;

/**
 * Receives the install channel the union SDK reads from the package.
 */
public interface ChannelInfoCallback {
    void onReadResult(String channel);
}
