package app.asset.crypto;

import android.content.Context;

import java.util.HashMap;

import app.bridge.ExtendedHooks;
import app.services.core.ServiceLocator;

/**
 * Hands report data to the registered reporting hooks, when one is registered.
 */
public class AdEventReporter {

    public static void reportX2Data(Context context, String name, HashMap<String, String> data) {
        ExtendedHooks hooks = ServiceLocator.configHolder;
        if (hooks != null) {
            hooks.configure(context, name, data);
        }
    }
}
