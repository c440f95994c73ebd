/*
 * Checks the identifier client against IdentifierProviderService, bound through Robolectric's
 * shadow application. fetch runs the blocking client call on a worker thread while the test thread
 * keeps idling the main looper. The returned identifier must be one the service stored in its
 * preferences, and a call made on the main thread is refused.
 */
package org.dranetix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import org.dranetix.device.identifier.service.IdentifierProviderService;
import org.dranetix.device.identifier.service.client.IdentifierClient;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** The device identifier is asked of the identifier service (the stand-in, bound for the client's intent). */
@RunWith(RobolectricTestRunner.class)
public class IdentifierClientTest {

    private String fetch(IdentifierClient client, String key) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ExecutorService worker = Executors.newSingleThreadExecutor();
        try {
            // fetchIdentifier blocks its caller, so it runs on a single worker thread.
            Future<String> answer = worker.submit(() -> client.fetchIdentifier(app, key));
            // The main looper keeps being idled while the worker waits, so service-connection
            // callbacks posted there get delivered.
            while (!answer.isDone()) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }
            return answer.get();
        } finally {
            worker.shutdown();
        }
    }

    @Test
    public void identifierComesBackFromTheService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The bound service's onBind supplies the binder the shadow hands out for binds to this
        // component.
        IBinder binder = Robolectric.setupService(IdentifierProviderService.class).onBind(new Intent());
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, IdentifierProviderService.class), binder);
        IdentifierClient client = new IdentifierClient(null);

        String first = fetch(client, "vaid");
        // the id the service holds for this app and key
        assertTrue(app.getSharedPreferences("identifier_service", 0).getAll().containsValue(first));
    }

    @Test(expected = IllegalStateException.class)
    public void identifierIsNotFetchedOnTheMainThread() {
        // Called directly on the test thread, which Robolectric runs as the main thread, so
        // fetchIdentifier throws IllegalStateException.
        new IdentifierClient(null).fetchIdentifier(RuntimeEnvironment.getApplication(), "vaid");
    }
}
