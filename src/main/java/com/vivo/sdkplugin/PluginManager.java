package com.vivo.sdkplugin;

import android.content.Context;
import android.widget.Toast;

import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

/**
 * Carries out what the SDK's pages ask of the game: the anti-addiction (minors' play-time) notice,
 * which the player is shown, and which ends the game when it says the game may not go on.
 */
public class PluginManager {
    private static final PluginManager INSTANCE = new PluginManager();

    public static PluginManager getInstance() {
        return INSTANCE;
    }

    public void dispatchAntiAddiction(Context context, String message, boolean forceExit) {
        LOG.i("PluginManager", "anti-addiction notice, exit: " + forceExit);
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        if (forceExit) {
            Helpers.killCurrentProcess();
        }
    }
}
