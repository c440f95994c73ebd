/*
 * Drives UnityGameActivity under Robolectric through the calls Unity makes on it, then checks what
 * comes back: messages recorded in UnityPlayer.sentMessages, stats callbacks, the launch option a
 * deeplink leaves on AdManager, the more-games callback on PayManager and the cutout answer. setUp
 * clears the recorded messages, sets the splash config, moves ServiceLocator.bannerLoader aside to
 * null and builds a fully set-up activity. The @After method puts bannerLoader back and
 * unregisters the activity from the default EventBus if a test left it registered. Singleton
 * fields a test sets are reset in finally blocks, so later tests start from the same state.
 */
package com.galmedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;

import com.unity3d.player.UnityPlayer;

import analytics.core.StatsAgent;
import app.bridge.ResultHooks;
import app.config.parse.KeyValueCallback;
import app.limit.PayManager;
import app.sdk.game.AdManager;
import app.config.xml.SplashConfig;
import app.services.core.ServiceLocator;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityGameActivityTest {

    private ActivityController<UnityGameActivity> controller;
    private UnityGameActivity activity;
    /**
     * Keeps the bannerLoader value found before each test, so restorePayHooks can put it back for
     * the tests that run afterwards.
     */
    private ResultHooks payHooks;

    @After
    public void restorePayHooks() {
        // Runs after every test, even a failing one, so the null set in setUp never leaks into
        // other test classes.
        ServiceLocator.bannerLoader = payHooks;
        // an activity a test left running must not receive the next test's events
        if (EventBus.getDefault().isRegistered(activity)) {
            EventBus.getDefault().unregister(activity);
        }
    }

    @Before
    public void setUp() {
        UnityPlayer.sentMessages.clear();
        // the splash config whose asset name is hidden: a loaded config gives its values as ""
        SplashConfig.getInstance().setVersionName("");
        // the pay hooks stop at the limiter's encoded prefs name (PayLifecycleTest covers them)
        payHooks = ServiceLocator.bannerLoader;
        ServiceLocator.bannerLoader = null;
        // setup() runs create, start, postCreate, resume and visible, so the activity is
        // registered on the EventBus before any test body runs.
        controller = Robolectric.buildActivity(UnityGameActivity.class).setup();
        activity = controller.get();
    }

    @Test
    public void answersUnityQueriesAndRelaysResultsBack() {
        // Unity asks for a permission; the facade asks Android, which answers the request cancelled
        activity.requestPermissions("android.permission.CAMERA");
        // The facade requests with request code 1, and the test answers with that same code.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Empty permission and result arrays are how Android reports a cancelled request, so this
        // tests the cancel path rather than a grant or a denial.
        activity.onRequestPermissionsResult(1, new String[0], new int[0]);

        assertEquals(1, UnityPlayer.sentMessages.size());
        // Each recorded message is a String array; element 2 is the message body, which must be a
        // JSON object.
        assertTrue(UnityPlayer.sentMessages.get(0)[2].startsWith("{"));
    }

    @Test
    public void onDestroyEndsTheSession() {
        assertTrue(EventBus.getDefault().isRegistered(activity));
        // Walks the whole teardown in order; destroy must leave the activity off the EventBus and
        // in the DESTROYED lifecycle state.
        controller.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(activity));
        assertEquals(Lifecycle.State.DESTROYED, activity.getLifecycle().getCurrentState());
    }

    @Test
    public void aLevelStartFromUnityReachesTheStatsThroughSdkTracker() {
        final List<String> events = new ArrayList<>();
        StatsAgent.getInstance().addCallback("facade-test", new KeyValueCallback() {
            @Override
            public void onCallBack(String key, String value) {
                events.add(value);
            }
        });
        // the level event's prefix is hidden, so the key behaviour is the level name itself
        activity.startLevel("level-7");
        // Idling the main looper lets any delivery posted to it run before the list is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.contains("level-7"));
    }

    @Test
    public void aDeeplinkWithOnlyUriQueryParametersReachesTheFacade() {
        activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("game://open?level=3"))
                .setClass(activity, UnityGameActivity.class));
        // The query parameter comes back as a JSON string value, "3" in quotes, not as a number.
        assertTrue(AdManager.getInstance().getLaunchOption().contains("\"level\":\"3\""));
    }

    @Test
    public void moreGamesGoThroughPayManager() {
        final boolean[] opened = new boolean[1];
        // With no callback set on PayManager the button is reported absent, so the check below
        // shows that setting the callback turns it on.
        assertFalse(activity.isMoreGameBtn());
        PayManager.getInstance().moreGameCallback = new Runnable() {
            @Override
            public void run() {
                opened[0] = true;
            }
        };
        try {
            assertTrue(activity.isMoreGameBtn());
            activity.openMoreGame();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(opened[0]);
        } finally {
            // The callback lives on a singleton, so it is cleared even when an assertion fails.
            PayManager.getInstance().moreGameCallback = null;
        }
    }

    @Test
    public void aCutoutQueryBeforeTheScreenIsShownAnswersNoCutout() throws Exception {
        // Only create() runs, so the activity is never started, resumed or made visible, and the
        // cutout query is made before the screen is shown.
        ActivityController<UnityGameActivity> created = Robolectric.buildActivity(UnityGameActivity.class).create();
        try {
            assertFalse(created.get().checkHasCutout());
        } finally {
            created.destroy();
        }
    }
}
