package ad.controller;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import app.asset.crypto.Logger;
import app.stat.SdkManager;

/**
 * Lifecycle entry of the ad core: at init it has the ad core ({@link AdManager2}) read the ad positions of the app's ad config.
 */
public class AdController {

    public static final String LOG_TAG = AdController.class.getSimpleName();

    private static AdController instance;

    private boolean initialized;

    public static synchronized AdController obtainInstance() {
        if (instance == null) {
            instance = new AdController();
        }
        return instance;
    }

    public void applicationAttachBaseContext(Application application, Context base) {
    }

    public void applicationOnCreate(Application application) {
    }

    public void init() {
        initialized = true;
        int positions = AdManager2.getAdManager().updateConfig();
        Logger.logDebug(LOG_TAG, "init: ad positions " + positions);
    }

    public void activityOnCreate(Activity activity) {
    }

    public void activityOnResume(Activity activity) {
    }

    public void activityOnPause(Activity activity) {
    }

    public void handleActivityDestroy(Activity activity) {
    }

    /** Called when the game window regains focus: the moment an ad may be due. */
    public void checkAdTrigger() {
        Logger.logDebug(LOG_TAG, "checkAdTrigger initialized=" + initialized + " activity=" + SdkManager.getInstance().getActivity());
    }
}
