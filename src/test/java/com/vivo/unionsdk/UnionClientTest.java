package com.vivo.unionsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;

import app.account.impl.AccountManager;
import app.net.callback.Reporter;

import com.vivo.unionsdk.client.VivoSdkImpl;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.plugin.client.LoadCallback;
import com.vivo.unionsdk.plugin.client.SdkClientLoader;
import com.vivo.unionsdk.plugin.client.SdkManager;
import com.vivo.unionsdk.ui.DialogHostActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The union SDK's inner client: loaded by the SDK's loader (the built-in web client, the game-centre
 * app being absent), initialised, and the game's login, pay and channel calls through the facade.
 */
@RunWith(RobolectricTestRunner.class)
public class UnionClientTest {
    private Application app;
    private Activity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConfigManager.getInstance().init(app);
    }

    @After
    public void tearDown() {
        SdkManager manager = SdkManager.getInstance();
        SdkManager.setSdkClient(manager, null);
        SdkManager.setPluginClient(manager, null);
        manager.setInitCallback(null);
    }

    /** Runs the main looper until {@code done} holds (work also runs on the SDK's worker threads). */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    /** Loads and initialises the SDK's client as its init does once past the interface check. */
    private ISdkClient loadAndInitClient() throws Exception {
        final boolean[] initialised = {false};
        SdkManager manager = SdkManager.getInstance();
        manager.setInitCallback(new SdkInitCallback() {
            @Override
            public void onInitFinished() {
                initialised[0] = true;
            }
        });
        SdkClientLoader loader = new SdkClientLoader();
        loader.load(app, new LoadCallback(manager, loader, new StabilityReporter.StabilityRecord(),
                System.currentTimeMillis(), app, "app-1", new VivoConfigInfo()), 1);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return initialised[0];
            }
        });
        return SdkManager.getSdkClient(manager);
    }

    @Test
    public void initStopsAtTheHiddenInterfaceNamesAndTheFacadeKeepsTheService() {
        VivoUnionSDK.initSdk(app, "app-1", new VivoConfigInfo());
        shadowOf(Looper.getMainLooper()).idle();
        // the interface names it checks are hidden strings: no client is loaded
        assertNull(SdkManager.getSdkClient(SdkManager.getInstance()));
    }

    @Test
    public void loaderPicksTheWebClientWithoutTheGameCentreApp() throws Exception {
        final List<Object[]> loaded = new ArrayList<>();
        SdkClientLoader loader = new SdkClientLoader();
        loader.load(app, new SdkClientLoader.ClientLoadListener() {
            @Override
            public void onClientLoaded(ISdkClient client, int code) {
                loaded.add(new Object[]{client, code});
            }
        }, 1);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !loaded.isEmpty();
            }
        });
        assertTrue(loaded.get(0)[0] instanceof VivoSdkImpl);
        assertEquals(1, loaded.get(0)[1]);
        assertTrue(loader.getDegradeClient() instanceof VivoSdkImpl);
    }

    @Test
    public void loadedClientIsInitialisedAndTakesTheFacadeCalls() throws Exception {
        assertTrue(loadAndInitClient() instanceof VivoSdkImpl);

        final List<String> channels = new ArrayList<>();
        VivoUnionSDK.getChannelInfo(new ChannelInfoCallback() {
            @Override
            public void onReadResult(String channel) {
                channels.add(channel);
            }
        });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !channels.isEmpty();
            }
        });
        // the APK carries no channel and the channel server is not reached: no channel
        assertTrue(TextUtils.isEmpty(channels.get(0)));
    }

    @Test
    public void loginPageClosedWithoutSignInAnswersTheAppNotSignedIn() throws Exception {
        loadAndInitClient();
        final List<String> answers = new ArrayList<>();
        AccountManager.getInstance().login(activity, new Reporter() {
            @Override
            public void onProgress(int progress) {
                answers.add("logout");
            }

            @Override
            public void onFinish() {
                answers.add("cancelled");
            }

            @Override
            public void onEvent(String openId, String name, String token) {
                answers.add("signed in");
            }
        });
        VivoUnionSDK.login(activity);
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        // the login page's address is a hidden string: no page opens and no answer comes
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(answers.isEmpty());

        // the page as the SDK opens it (its parameters all under hidden keys: the request code 0
        // is the value left), closed by the player
        closeWebPage(0);
        assertEquals(1, answers.size());
        assertEquals("cancelled", answers.get(0));
    }

    @Test
    public void payPageClosedWithoutResultAnswersUnpaid() throws Exception {
        loadAndInitClient();
        final List<Object[]> answers = new ArrayList<>();
        VivoPayInfo payInfo = new VivoPayInfo.Builder().setCpOrderNo("order-9").setOrderAmount("600").setAppId("app-1").build();
        VivoUnionSDK.payV2(activity, payInfo, new VivoPayCallback() {
            @Override
            public void onMideDexResult(int code, OrderResultInfo info) {
                answers.add(new Object[]{code, info});
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(answers.isEmpty());

        closeWebPage(1);
        assertEquals(1, answers.size());
        assertEquals(-1, answers.get(0)[0]);
        assertEquals("order-9", ((OrderResultInfo) answers.get(0)[1]).getCpOrderNumber());
    }

    @Test
    public void realNameCallStopsAtTheDispatcherWithoutItsHiddenName() throws Exception {
        loadAndInitClient();
        final List<String> answers = new ArrayList<>();
        VivoUnionSDK.getRealNameInfo(activity, new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoSucc(boolean isRealName, int age) {
                answers.add("verified");
            }

            @Override
            public void onGetRealNameInfoFailed() {
                answers.add("failed");
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // the call's name is a hidden string, so the dispatcher takes its default handler: no answer
        assertTrue(answers.isEmpty());
    }

    private void closeWebPage(int requestCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("", String.valueOf(requestCode));
        Intent intent = new Intent(activity, DialogHostActivity.class).putExtra(DialogHostActivity.EXTRA_PARAMS, params);
        ActivityController<DialogHostActivity> page = Robolectric.buildActivity(DialogHostActivity.class, intent).setup();
        assertFalse(page.get().isFinishing());
        page.get().onBackPressed();
        page.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
