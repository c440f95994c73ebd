/*
 * Sends a login from the game activity through the account service and the union SDK client, then
 * closes the SDK's login page and checks the single answer. The answer is seen twice: as a
 * CodedEvent on the default EventBus, caught by Answers, and as one message in
 * UnityPlayer.sentMessages. Shared state is changed for the test and undone in finally:
 * bannerLoader is nulled and restored, the union client is loaded and unloaded, and both
 * subscribers leave the default bus.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galmedex.UnityGameActivity;
import com.unity3d.player.UnityPlayer;
import com.vivo.unionsdk.UnionClients;

import app.account.service.AccountServiceImpl;
import app.bridge.ResultHooks;
import app.cdkey.ui.CodedEvent;
import app.config.xml.SplashConfig;
import app.services.core.ServiceLocator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {

    public static class Answers {
        final List<CodedEvent> events = new ArrayList<>();

        @Subscribe
        public void on(CodedEvent event) {
            events.add(event);
        }
    }

    @Test
    public void gameLoginReachesAccountManagerAndComesBackNotLoggedIn() throws Exception {
        assertTrue(ServiceLocator.mediaHost instanceof AccountServiceImpl);

        SplashConfig.getInstance().setVersionName("");
        ResultHooks payHooks = ServiceLocator.bannerLoader;
        // The previous loader is kept in payHooks and put back in finally, since ServiceLocator
        // fields are static.
        ServiceLocator.bannerLoader = null;
        UnionClients.load(RuntimeEnvironment.getApplication());
        UnityGameActivity activity = Robolectric.buildActivity(UnityGameActivity.class).setup().get();
        Answers answers = new Answers();
        EventBus.getDefault().register(answers);
        try {
            // Cleared after activity setup, so the later count of 1 covers only the answer to this
            // login.
            UnityPlayer.sentMessages.clear();
            activity.login(1);
            // Runs the login work posted to the main looper before the page is closed.
            shadowOf(Looper.getMainLooper()).idle();
            UnionClients.closeWebPage(activity, 0);

            // the player closes the union SDK's login page: AccountManager's account callback
            // answers the game not logged in
            assertEquals(1, answers.events.size());
            assertEquals(0, answers.events.get(0).getCode());
            // The first argument of code 0 is the login state; false means not logged in.
            assertFalse((Boolean) answers.events.get(0).getArgs()[0]);
            assertEquals(1, UnityPlayer.sentMessages.size());
        } finally {
            EventBus.getDefault().unregister(answers);
            // The default bus is shared by all tests, so the activity is taken off it as well.
            EventBus.getDefault().unregister(activity);
            ServiceLocator.bannerLoader = payHooks;
            UnionClients.unload();
        }
    }
}
