package com.vivo.unionsdk.plugin;

import android.content.Context;

/**
 * A connection to the game-centre service: the game's package and app id, the connection mode,
 * and who is told how connecting went.
 */
public abstract class BaseConnector {
    protected final Context context;
    protected final String appId;
    protected int mode;
    protected final ConnectCallback callback;

    public BaseConnector(Context context, String appId, int mode, ConnectCallback callback) {
        this.context = context;
        this.appId = appId;
        this.mode = mode;
        this.callback = callback;
    }

    public abstract void connect();

    /** Lets go of the connection; the base connection holds nothing to free. */
    public void release() {
    }

    /** Told how connecting went: 0 connected, other codes failures. */
    public interface ConnectCallback {
        void onResult(int code);
    }
}
