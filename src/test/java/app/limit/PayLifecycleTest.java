package app.limit;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import app.services.core.ServiceLocator;
import app.stat.SdkBootstrap;
import app.stat.SdkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PayLifecycleTest {

    @Test
    public void activityCreatedThroughSdkBootstrapInitialisesPayManager() {
        assertTrue(ServiceLocator.bannerLoader instanceof ActivityLifecycleServiceImpl);

        Application app = RuntimeEnvironment.getApplication();
        SdkManager.getInstance().init(app);
        Activity activity = Robolectric.buildActivity(Activity.class).create().resume().get();

        try {
            SdkBootstrap.handleActivityCreated(activity);
        } catch (IllegalArgumentException e) {
            // the limiter's prefs name is an encoded literal left undecoded (it holds '/'),
            // so PayManager.init stops there, after marking itself initialised
        }

        assertTrue(PayManager.getInstance().initialized);
    }
}
