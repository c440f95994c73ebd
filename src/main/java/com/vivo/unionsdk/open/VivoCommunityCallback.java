package com.vivo.unionsdk.open;

/** The game community's state. */
public interface VivoCommunityCallback {
    void onCommunityResult(boolean enable, String url, String extra);
}
