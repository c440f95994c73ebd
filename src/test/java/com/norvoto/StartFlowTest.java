/*
 * Tests the app's entry flow from SchemeRouterActivity. The router first asks for permissions;
 * once they are answered it starts either the agreement dialog or the Unity game, depending on the
 * AgreementManager state. The agreement listener's confirm and close paths are driven directly,
 * without the dialog screen. A last test checks which interfaces the service lookup resolves.
 */
package com.norvoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.bridge.ExtendedHooks;
import app.bridge.LifecycleHost;
import app.sdk.lifecycle.impl.AppLifecycleImpl;
import app.services.core.EmptyStubC;
import app.services.core.ServiceLocator;
import sdk.privacy.AgreementManager;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    /** Enters the app and allows the permissions it asks for. */
    private Activity enter() {
        // Idling one second lets the router's posted start-up work run before its permission
        // request is read.
        Activity router = Robolectric.buildActivity(SchemeRouterActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ShadowActivity.PermissionsRequest request = shadowOf(router).getLastRequestedPermission();
        // Fails with a NullPointerException rather than an assertion error if the router asked for
        // nothing.
        assertEquals(1, request.requestCode);
        // Discards the activity started before the permissions are answered, so the next
        // getNextStartedActivity in a test sees only what follows the answer.
        shadowOf(router).getNextStartedActivity();
        // A new int array is all zeros, which is PERMISSION_GRANTED for every requested
        // permission.
        router.onRequestPermissionsResult(1, request.requestedPermissions, new int[request.requestedPermissions.length]);
        return router;
    }

    @Test
    public void firstRunShowsTheAgreementAndAgreeingGoesOnToTheGame() {
        Activity router = enter();
        Intent agreement = shadowOf(router).getNextStartedActivity();
        assertEquals("com.ralmevio.AgreementDialogActivity", agreement.getComponent().getClassName());

        // the screen stops at a hidden colour in its onCreate: what its agree button does
        AgreementManager manager = AgreementManager.getInstance(router);
        // reset() is called before onConfirm, the same call the returning-user test makes before
        // entering.
        manager.reset();
        // Calls the listener the agreement screen's agree button would call, on the router's
        // AgreementManager.
        manager.listener.onConfirm();
        Intent game = shadowOf(router).getNextStartedActivity();
        assertEquals("com.galmedex.UnityGameActivity", game.getComponent().getClassName());
        // The router finishes itself once it hands over to the game.
        assertTrue(router.isFinishing());
    }

    @Test
    public void refusingTheAgreementClosesTheEntryScreen() {
        Activity router = enter();
        // Drops the agreement activity's intent, so the assertion below sees only what onClose
        // starts.
        shadowOf(router).getNextStartedActivity();
        AgreementManager manager = AgreementManager.getInstance(router);
        manager.clear();
        manager.listener.onClose();
        // Closing must start nothing and finish the router.
        assertNull(shadowOf(router).getNextStartedActivity());
        assertTrue(router.isFinishing());
    }

    @Test
    public void aReturningUserGoesStraightToTheGame() {
        // Set up before the router is built, so the router sees this state on its first check.
        AgreementManager.getInstance(RuntimeEnvironment.getApplication()).reset();
        Activity router = enter();
        Intent game = shadowOf(router).getNextStartedActivity();
        assertEquals("com.galmedex.UnityGameActivity", game.getComponent().getClassName());
    }

    @Test
    public void serviceLookupFindsRegisteredImplementationsOnly() {
        assertTrue(EmptyStubC.INSTANCE.get(LifecycleHost.class) instanceof AppLifecycleImpl);
        assertTrue(ServiceLocator.registry instanceof AppLifecycleImpl);
        // An interface with no registered implementation resolves to null, not to a default.
        assertNull(EmptyStubC.INSTANCE.get(ExtendedHooks.class));
    }
}
