/*
 * Forwards each host application and activity lifecycle callback to the shared StatsManager, one
 * call per callback, so the host drives the stats layer only through the TrackerHost interface.
 * onAppStart just obtains the manager from the registry without calling anything on it, and init
 * drops its Context argument.
 */
package analytics.core;

import app.bridge.TrackerHost;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

/**
 * Keeps no state of its own, so every callback lands on the same registry-held manager.
 */
@ServiceImpl
public class StatsLifecycleBridge implements TrackerHost {
    @Override
    public void onAppStart() {
        StatsManager.getInstance();
    }

    @Override
    public void attachBaseContext(Application application, Context context) {
        StatsManager.getInstance().applicationAttachBaseContext(application, context);
    }

    @Override
    public void onActivityPause(Activity activity) {
        StatsManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        StatsManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void init(Context context) {
        StatsManager.getInstance().init();
    }

    @Override
    public void onActivityResume(Activity activity) {
        StatsManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void onApplicationCreate(Application application) {
        StatsManager.getInstance().applicationOnCreate(application);
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        StatsManager.getInstance().activityOnDestroy(activity);
    }
}
