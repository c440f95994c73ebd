/*
 * Tests the account, social and real-name calls the game makes on UnityGameActivity. Results
 * arrive as CodedEvent objects on the default EventBus, where the Answers subscriber records them.
 * Each test reads the newest event after idling the main looper, checking its code and arguments.
 * Setup builds the activity, registers the WeChat social platform by reflection and clears the
 * recorded Unity messages and platform requests. Teardown undoes every singleton change, including
 * the signed-in user, the open account and the auth force-close flag.
 */
package com.o.social.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galmedex.UnityGameActivity;
import com.sdk.social.platform.wx.WxSocialPlatform;
import com.unity3d.player.UnityPlayer;
import com.vivo.sdkplugin.data.ReportEntry;
import com.vivo.unionsdk.UnionClients;

import app.account.impl.AccountManager;
import app.bridge.ResultHooks;
import app.cdkey.ui.CodedEvent;
import app.config.xml.SplashConfig;
import app.sdk.game.AdManager;
import app.services.core.ServiceLocator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SocialAccountTest {

    public static class Answers {
        final List<CodedEvent> events = new ArrayList<>();

        @Subscribe
        public void on(CodedEvent event) {
            events.add(event);
        }
    }

    private UnityGameActivity activity;
    private ResultHooks payHooks;
    private final Answers answers = new Answers();

    @Before
    public void startGame() throws Exception {
        SplashConfig.getInstance().setVersionName("");
        // Saves bannerLoader and replaces it with null, as UnityGameActivityTest does, and
        // restores it in reset.
        payHooks = ServiceLocator.bannerLoader;
        ServiceLocator.bannerLoader = null;
        activity = Robolectric.buildActivity(UnityGameActivity.class).setup().get();
        // the agent list the asset config would name (its name is a hidden string): the WeChat agent
        Method register = SocialManager.class.getDeclaredMethod("registerAgent", String.class);
        register.setAccessible(true);
        register.invoke(SocialManager.getInstance(), WxSocialPlatform.class.getName());
        EventBus.getDefault().register(answers);
        // Cleared after the activity is built, so anything sent during start-up does not count
        // toward the message checks.
        UnityPlayer.sentMessages.clear();
        WxSocialPlatform.requests.clear();
    }

    @After
    public void reset() {
        EventBus.getDefault().unregister(answers);
        EventBus.getDefault().unregister(activity);
        ServiceLocator.bannerLoader = payHooks;
        // The agent list lives on the SocialManager singleton; without clearing it, each test
        // would add another WeChat agent.
        SocialManager.getAgents(SocialManager.getInstance()).clear();
        WxSocialPlatform.signIn(null);
        AccountManager.getInstance().closeAccount();
        // refusedAuthWithForceCloseClosesTheGame sets this flag on the AdManager singleton, so it
        // is switched off again here.
        AdManager.getInstance().setAuthForceClose(false);
    }

    private CodedEvent lastEvent() {
        shadowOf(Looper.getMainLooper()).idle();
        // Throws IndexOutOfBoundsException when no event arrived, which fails the test.
        return answers.events.get(answers.events.size() - 1);
    }

    @Test
    public void refusedSocialLoginReachesTheGame() {
        // Agent type 1 is reported as unsupported, yet the login below still reaches the WeChat
        // platform and is refused there.
        assertFalse(activity.isSupportSocialAgent(1));
        activity.loginAndGetUserInfo(1);
        CodedEvent event = lastEvent();
        // Code 2 is the social login result; argument 0 is its success flag.
        assertEquals(2, event.getCode());
        assertFalse((Boolean) event.getArgs()[0]);
        assertTrue(WxSocialPlatform.requests.contains("login"));
        assertEquals(1, UnityPlayer.sentMessages.size());
    }

    @Test
    public void givenUserReachesUserInfoAndClosingTheAccountClearsIt() {
        HashMap<String, String> user = new HashMap<>();
        user.put("nickname", "tester");
        // With a signed-in user map set on the platform, a login request succeeds and returns that
        // user.
        WxSocialPlatform.signIn(user);

        activity.loginAndGetUserInfo(1);
        CodedEvent event = lastEvent();
        assertEquals(2, event.getCode());
        assertTrue((Boolean) event.getArgs()[0]);
        assertTrue(((String) event.getArgs()[1]).contains("tester"));
        // After a successful social login the auth state is 1; after closeAccount it drops to 0.
        assertEquals(1, activity.authState());

        activity.getUserInfo(1);
        assertTrue((Boolean) lastEvent().getArgs()[0]);

        activity.closeAccount();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, activity.authState());
        activity.getUserInfo(1);
        assertFalse((Boolean) lastEvent().getArgs()[0]);
    }

    @Test
    public void unionAccountReachesAccountInfoUntilClosed() throws Exception {
        // UnionClients is loaded only for the login call and unloaded in finally. The login result
        // below is then reported by the SDK's own account manager.
        UnionClients.load(RuntimeEnvironment.getApplication());
        try {
            activity.login(1);
            shadowOf(Looper.getMainLooper()).idle();
            // the login page's report of the player signed in (its account keys are hidden: "")
            com.vivo.unionsdk.account.AccountManager.getInstance().notifyLoginResult(0,
                    ReportEntry.fromMap(Collections.singletonMap("", "open-1")), -1);
        } finally {
            UnionClients.unload();
        }
        shadowOf(Looper.getMainLooper()).idle();

        activity.getAccountInfo();
        CodedEvent event = lastEvent();
        // Code 1 is the account-info result: argument 0 is success and argument 1 the account
        // text.
        assertEquals(1, event.getCode());
        assertTrue((Boolean) event.getArgs()[0]);
        assertTrue(((String) event.getArgs()[1]).contains("open-1"));

        activity.closeAccount();
        // After closeAccount the same query reports failure.
        activity.getAccountInfo();
        assertFalse((Boolean) lastEvent().getArgs()[0]);
    }

    @Test
    public void shareReachesTheSocialAgent() {
        HashMap<String, String> params = new HashMap<>();
        // the agent type sits under a key that is a hidden string ("")
        params.put("", "1");
        activity.share(params);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(WxSocialPlatform.requests.contains("share"));
    }

    @Test
    public void refusedAuthWithForceCloseClosesTheGame() {
        // The flag goes onto the AdManager singleton, which is why reset switches it off.
        activity.setAuthForceClose(true);
        activity.openAuth();
        CodedEvent event = lastEvent();
        // Code 0 is the auth result. A refused auth finishes the activity only when force-close is
        // on, as the next test shows.
        assertEquals(0, event.getCode());
        assertFalse((Boolean) event.getArgs()[0]);
        assertTrue(WxSocialPlatform.requests.contains("login"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedAuthWithoutForceCloseKeepsTheGame() {
        activity.openAuth();
        assertFalse((Boolean) lastEvent().getArgs()[0]);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void identityCardRules() {
        // The check character follows the national ID checksum: the weighted digit sum is 167, and
        // 167 mod 11 = 2, which maps to X. The 15-digit form has no check character.
        assertTrue(activity.identityCardVerification("11010519491231002X"));
        assertTrue(activity.identityCardVerification("110105491231002"));
        // wrong check character, impossible birth date, birth date in the future, wrong length
        assertFalse(activity.identityCardVerification("110105194912310021"));
        // The birth date 02-30 does not exist; the next number's birth year, 2999, is in the
        // future.
        assertFalse(activity.identityCardVerification("110105194902300026"));
        assertFalse(activity.identityCardVerification("110105299912310023"));
        assertFalse(activity.identityCardVerification("1101051949123100"));
    }

    @Test
    public void certificationWithMalformedIdentityIsRefusedBeforeTheServer() {
        activity.certification("name", "110105194912310021");
        CodedEvent event = lastEvent();
        // Code 24 is the certification result; the malformed number gives an empty first argument,
        // without any server call.
        assertEquals(24, event.getCode());
        assertEquals("", event.getArgs()[0]);
    }
}
