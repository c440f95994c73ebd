package com.vivo.mobilead.util.broadcast;

/** Gets the click messages that the SDK's activities broadcast. */
public interface ActivityClickListener {
    void onMessage(BroadcastMessage message);
}
