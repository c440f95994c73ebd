/*
 * Forwards each ResultHooks lifecycle callback to the PayManager singleton's matching method, so
 * the pay layer sees the application's attach and create and each activity's create, start,
 * resume, pause, new intent and result; init and onStop pass nothing on.
 */
package app.limit;

import app.bridge.ResultHooks;
import app.stat.SdkManager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

/**
 * Lifecycle service of the pay layer: hands the application and activity lifecycle to
 * {@link PayManager}.
 */
public class ActivityLifecycleServiceImpl implements ResultHooks {

    @Override
    public void attach(Application application, Context context) {
        PayManager.getInstance().applicationAttachBaseContext(application, context);
    }

    @Override
    public void onAppCreate(Application application) {
        PayManager.getInstance().applicationOnCreate(application);
    }

    @Override
    public void init(Context context) {
        // PayManager initialises itself with the first activity (activityOnCreate)
    }

    @Override
    public void onCreate(Activity activity) {
        // PayOrderManager starts first, so it is PayManager's certification listener and the
        // missed-order handler before PayManager handles the activity; start acts only on its
        // first call.
        PayOrderManager.getInstance().start();
        PayManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onStart(Activity activity) {
        PayManager.getInstance().activityOnStart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        PayManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void onPause() {
        // onPause receives no activity, so the current one is taken from the SDK context.
        PayManager.getInstance().activityOnPause(SdkManager.getSdkContext().getActivity());
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onNewIntent(Intent intent) {
        PayManager.getInstance().activityOnNewIntent(intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        PayManager.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
    }
}
