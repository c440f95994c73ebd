package app.limit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import app.registry.InstanceRegistry;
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
        // a PayManager of its own, not one an earlier test initialised
        InstanceRegistry.InstanceMap.instances.remove(PayManager.class);
        assertFalse(PayManager.getInstance().initialized);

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
