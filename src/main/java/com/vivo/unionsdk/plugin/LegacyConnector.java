package com.vivo.unionsdk.plugin;

import android.content.Context;

import com.vivo.unionsdk.utils.LOG;

/**
 * The connection to game-centre versions too old for the command channel. Those versions only
 * take the game's calls while the app is in front of it, which needs the game-centre app: without
 * it installed the connection fails (code 3, as when binding fails).
 */
public class LegacyConnector extends BaseConnector {
    public LegacyConnector(Context context, String appId, int mode, ConnectCallback callback) {
        super(context, appId, mode, callback);
    }

    @Override
    public void connect() {
        LOG.i("LegacyConnector", "no game-centre app for " + appId);
        if (callback != null) {
            callback.onResult(3);
        }
    }
}
