package ads.loader;

import app.asset.crypto.Logger;

/**
 * Ad loader of the JsBridge service: started once, when {@link AppTracker} is enabled or the
 * splash screen of the main host asks for it.
 */
public class AdController {

    public static final String LOG_TAG = AdController.class.getSimpleName();

    private boolean initialized;

    public void initialize() {
        if (initialized) {
            return;
        }
        initialized = true;
        Logger.logDebug(LOG_TAG, "initialize");
    }
}
