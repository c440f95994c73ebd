package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galmedex.UnityGameActivity;
import com.unity3d.player.UnityPlayer;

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
    public void gameLoginReachesAccountManagerAndComesBackNotLoggedIn() {
        assertTrue(ServiceLocator.mediaHost instanceof AccountServiceImpl);

        SplashConfig.getInstance().setVersionName("");
        ResultHooks payHooks = ServiceLocator.bannerLoader;
        ServiceLocator.bannerLoader = null;
        UnityGameActivity activity = Robolectric.buildActivity(UnityGameActivity.class).setup().get();
        Answers answers = new Answers();
        EventBus.getDefault().register(answers);
        try {
            UnityPlayer.sentMessages.clear();
            activity.login(1);
            shadowOf(Looper.getMainLooper()).idle();

            // the union SDK client answers through AccountManager's account callback: not logged in
            assertEquals(1, answers.events.size());
            assertEquals(0, answers.events.get(0).getCode());
            assertFalse((Boolean) answers.events.get(0).getArgs()[0]);
            assertEquals(1, UnityPlayer.sentMessages.size());
        } finally {
            EventBus.getDefault().unregister(answers);
            EventBus.getDefault().unregister(activity);
            ServiceLocator.bannerLoader = payHooks;
        }
    }
}
