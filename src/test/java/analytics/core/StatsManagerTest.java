/*
 * Covers two start-up paths of the stats code. The first test checks that trackerHost is the
 * StatsLifecycleBridge, runs SdkBootstrap.onApplicationCreate, registers a key-value callback with
 * StatsAgent, runs SdkBootstrap.init and then sends an event through StatsManager; a latch waits
 * for the callback. The second test checks that PluginManager.safeInitAll still reaches a listener
 * registered after one that throws.
 */
package analytics.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.config.parse.ErrorListener;
import app.config.parse.KeyValueCallback;
import app.init.core.PluginManager;
import app.services.core.ServiceLocator;
import app.stat.SdkBootstrap;

@RunWith(RobolectricTestRunner.class)
public class StatsManagerTest {

    @Test
    public void trackerHostDrivesStatsManagerAndAnEventReachesARegisteredService() throws Exception {
        assertTrue(ServiceLocator.trackerHost instanceof StatsLifecycleBridge);

        Application app = RuntimeEnvironment.getApplication();
        SdkBootstrap.onApplicationCreate(app);

        // The latch lets the test block up to 5 seconds for delivery on another thread; the
        // two-slot array carries the key and value out of the anonymous class.
        final CountDownLatch delivered = new CountDownLatch(1);
        final String[] got = new String[2];
        StatsAgent.getInstance().addCallback("stats-test", new KeyValueCallback() {
            @Override
            public void onCallBack(String key, String value) {
                // Only the "level_done" value counts, so any other value passed to this callback
                // neither releases the latch nor overwrites got.
                if ("level_done".equals(value)) {
                    got[0] = key;
                    got[1] = value;
                    delivered.countDown();
                }
            }
        });
        SdkBootstrap.init(app);

        HashMap<String, String> params = new HashMap<>();
        params.put("level", "3");
        StatsManager.getInstance().event("level_done", params);

        assertTrue("the event worker delivered the queued event", delivered.await(5, TimeUnit.SECONDS));
        // The key handed to the callback is the name it was registered under.
        assertEquals("stats-test", got[0]);
        assertEquals("level_done", got[1]);
    }

    @Test
    public void aFailingStartListenerDoesNotStopTheOthers() {
        final List<String> told = new ArrayList<>();
        PluginManager manager = new PluginManager();
        manager.addListener(new ErrorListener() {
            @Override
            public void onError(String value) {
                // Registered first and always throws, so the second listener is reached only if
                // safeInitAll keeps going after the exception.
                throw new IllegalStateException("plugin failed");
            }
        });
        manager.addListener(new ErrorListener() {
            @Override
            public void onError(String value) {
                // String.valueOf turns a null value into "null", so the listener is still counted
                // once even when it gets null.
                told.add(String.valueOf(value));
            }
        });
        manager.safeInitAll();
        assertEquals(1, told.size());
    }
}
