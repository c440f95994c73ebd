/*
 * Passes each application and activity lifecycle step in a fixed order: first to the two stub
 * hosts from ServiceLocator, then to the banner loader, then to SdkTracker and, for activity
 * steps, SocialManager. Each ServiceLocator member is null-checked on every call, while SdkTracker
 * and SocialManager are reached through getInstance() with no check. init also starts the ad SDK,
 * the music manager, the remote game config and the scheduled tasks. It ends by reporting result 0
 * to SdkManager's result listeners.
 */
package app.stat;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import app.bridge._AbstractSimpleStub;
import app.services.core.ServiceLocator;
import com.obralio.MusicLifecycleManager;
import com.o.social.agent.SocialManager;
import com.talmetec.SdkTracker;
import com.vivo.mobilead.manager.AdSdkManager;

/**
 * Hands the application and activity lifecycle on to the registered lifecycle services and the
 * game analytics host {@link SdkTracker}.
 */
public class SdkBootstrap {

    /** The float menu and the background music that follows the game activity. */
    private static final MusicLifecycleManager MUSIC = new MusicLifecycleManager();

    /**
     * A new array is built on each call, so a ServiceLocator field set later is still picked up;
     * entries may be null, and every caller skips those.
     */
    private static _AbstractSimpleStub[] hosts() {
        return new _AbstractSimpleStub[]{ServiceLocator.registry, ServiceLocator.trackerHost};
    }

    public static void attachBaseContext(Application application, Context base) {
        for (_AbstractSimpleStub host : hosts()) {
            if (host != null) {
                host.attachBaseContext(application, base);
            }
        }
        if (ServiceLocator.bannerLoader != null) {
            ServiceLocator.bannerLoader.attach(application, base);
        }
        SdkTracker.getInstance().applicationAttachBaseContext(application, base);
    }

    public static void onApplicationCreate(Application application) {
        for (_AbstractSimpleStub host : hosts()) {
            if (host != null) {
                // Each host gets onAppStart and then onApplicationCreate before the next host is
                // called.
                host.onAppStart();
                host.onApplicationCreate(application);
            }
        }
        if (ServiceLocator.bannerLoader != null) {
            ServiceLocator.bannerLoader.onAppCreate(application);
        }
        SdkTracker.getInstance().applicationOnCreate(application);
    }

    /** Runs once the user has accepted the privacy agreement. */
    public static void init(Context context) {
        // The ad SDK is set up first, with null as its second argument, before any host, loader or
        // tracker init runs.
        AdSdkManager.getInstance().init(context, null);
        for (_AbstractSimpleStub host : hosts()) {
            if (host != null) {
                host.init(context);
            }
        }
        if (ServiceLocator.bannerLoader != null) {
            ServiceLocator.bannerLoader.init(context);
        }
        SdkTracker.getInstance().init(context);
        MUSIC.init(context);
        app.config.remote.GameConfig.getInstance().start();
        analytics.config.TaskScheduler.getInstance().startTasks();
        // Runs last, once everything above has started; reportResult stores 0, and because 0 is
        // not negative, any listener added later through addResultCallback is called at once.
        SdkManager.getInstance().reportResult(0);
    }

    public static void handleActivityCreated(Activity activity) {
        for (_AbstractSimpleStub host : hosts()) {
            if (host != null) {
                host.onActivityCreate(activity);
            }
        }
        if (ServiceLocator.bannerLoader != null) {
            ServiceLocator.bannerLoader.onCreate(activity);
        }
        SdkTracker.getInstance().activityOnCreate(activity);
        SocialManager.getInstance().activityOnCreate(activity);
    }

    /**
     * Forwards the resume step to the hosts, the banner loader, SdkTracker and SocialManager, in
     * that order.
     */
    public static void onActivityPrepared(Activity activity) {
        for (_AbstractSimpleStub host : hosts()) {
            if (host != null) {
                host.onActivityResume(activity);
            }
        }
        if (ServiceLocator.bannerLoader != null) {
            ServiceLocator.bannerLoader.onResume(activity);
        }
        SdkTracker.getInstance().activityOnResume(activity);
        SocialManager.getInstance().activityOnResume(activity);
    }

    /**
     * Forwards the pause step; the banner loader's onPause is the only call here that takes no
     * activity.
     */
    public static void onActivityLaunched(Activity activity) {
        for (_AbstractSimpleStub host : hosts()) {
            if (host != null) {
                host.onActivityPause(activity);
            }
        }
        if (ServiceLocator.bannerLoader != null) {
            ServiceLocator.bannerLoader.onPause();
        }
        SdkTracker.getInstance().activityOnPause(activity);
        SocialManager.getInstance().activityOnPause(activity);
    }

    /**
     * Only the banner loader and SocialManager receive new intents; the stub hosts and SdkTracker
     * are not called.
     */
    public static void handleNewIntent(Activity activity, Intent intent) {
        if (ServiceLocator.bannerLoader != null) {
            ServiceLocator.bannerLoader.onNewIntent(intent);
        }
        SocialManager.getInstance().activityOnNewIntent(activity, intent);
    }

    /**
     * The request and result codes pass unchanged to the banner loader, SdkTracker and
     * SocialManager; the stub hosts are not called.
     */
    public static void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (ServiceLocator.bannerLoader != null) {
            ServiceLocator.bannerLoader.onActivityResult(activity, requestCode, resultCode, data);
        }
        SdkTracker.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
        SocialManager.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
    }
}
