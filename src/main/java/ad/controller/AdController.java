package ad.controller;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import app.asset.crypto.Logger;

/**
 * Lifecycle entry of the ad core: it follows the application and the activity in front. It loads
 * no ads yet: the ad loaders it hands on to come in with the ad area.
 */
public class AdController {

    public static final String LOG_TAG = AdController.class.getSimpleName();

    private static AdController instance;

    private Application application;
    private Activity activity;
    private boolean initialized;

    public static synchronized AdController obtainInstance() {
        if (instance == null) {
            instance = new AdController();
        }
        return instance;
    }

    public void applicationAttachBaseContext(Application application, Context base) {
        this.application = application;
    }

    public void applicationOnCreate(Application application) {
        this.application = application;
    }

    public void init() {
        initialized = true;
        Logger.logDebug(LOG_TAG, "init");
    }

    public void activityOnCreate(Activity activity) {
        this.activity = activity;
    }

    public void activityOnResume(Activity activity) {
        this.activity = activity;
    }

    public void activityOnPause(Activity activity) {
    }

    public void handleActivityDestroy(Activity activity) {
        if (this.activity == activity) {
            this.activity = null;
        }
    }

    /** Called when the game window regains focus: the moment an ad may be due. */
    public void checkAdTrigger() {
        Logger.logDebug(LOG_TAG, "checkAdTrigger initialized=" + initialized + " activity=" + activity);
    }
}
