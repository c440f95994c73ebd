/*
 * Forwards application and activity lifecycle callbacks to the shared AdController, looking it up
 * through obtainInstance on every call rather than keeping a reference to it.
 */
package app.sdk.lifecycle.impl;

import ad.controller.AdController;
import app.bridge.LifecycleHost;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

/**
 * 广告SDK 生命周期实现（统一管理）
 */
@ServiceImpl
public class AppLifecycleImpl implements LifecycleHost {
    @Override
    public void onAppStart() {
        // Only obtains the controller and discards the result; no other controller method is
        // called here.
        AdController.obtainInstance();

    }

    @Override
    public void attachBaseContext(Application application, Context weakReference) {
        // Both the application and the Context are passed unchanged to the controller's attach
        // handler.
        AdController.obtainInstance().applicationAttachBaseContext(application, weakReference);
    }

    @Override
    public void onActivityPause(Activity weakReference) {
        AdController.obtainInstance().activityOnPause(weakReference);
    }

    @Override
    public void onActivityCreate(Activity weakReference) {
        AdController.obtainInstance().activityOnCreate(weakReference);
    }

    @Override
    public void init(Context context) {
        // The Context argument is not forwarded, because AdController.init takes no arguments.
        AdController.obtainInstance().init();
    }

    @Override
    public void onActivityResume(Activity weakReference) {
        AdController.obtainInstance().activityOnResume(weakReference);
    }

    @Override
    public void onApplicationCreate(Application app) {
        AdController.obtainInstance().applicationOnCreate(app);
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        AdController.obtainInstance().handleActivityDestroy(activity);
    }
}
