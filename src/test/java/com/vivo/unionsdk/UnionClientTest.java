/*
 * Drives the union SDK under Robolectric through its facade, AccountManager and loader. Each test
 * starts with the config manager initialised and ends with UnionClients.unload clearing what the
 * SdkManager singleton holds, so a client loaded in one test is gone in the next. Work runs partly
 * on the SDK's worker threads, so tests sleep or poll and then idle the main looper before reading
 * the answers collected in lists. The web-page tests build DialogHostActivity directly, its params
 * map being the only input, and inspect the frame around its web view.
 */
package com.vivo.unionsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;

import app.account.impl.AccountManager;
import app.net.callback.Reporter;

import com.vivo.unionsdk.client.VivoSdkImpl;
import com.vivo.unionsdk.m.b.invoke.SdkInitQueue;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.vivo.unionsdk.open.shared.ISdkClient;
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

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import java.util.Map;

/**
 * The union SDK's inner client: loaded by the SDK's loader (the built-in web client, the game-centre
 * app being absent), initialised, and the game's login, pay and channel calls through the facade
 * and the SDK's call proxy.
 */
@RunWith(RobolectricTestRunner.class)
public class UnionClientTest {
    private Application app;
    private Activity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // setup() takes the activity through create, start and resume, so activities it starts are
        // recorded by its shadow.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConfigManager.getInstance().init(app);
    }

    @After
    public void tearDown() {
        // Clears the SDK client, plugin client and init callback on the SdkManager singleton;
        // otherwise a later test's proxy would find this test's client already loaded.
        UnionClients.unload();
    }

    private ISdkClient loadAndInitClient() throws Exception {
        return UnionClients.load(app);
    }

    @Test
    public void aCallMadeBeforeAClientIsLoadedWaitsInTheProxyAndReachesTheClientOnceLoaded() throws Exception {
        // a new process: the SDK's call queue has no client and no calls yet
        Object queue = SdkManager.getInitializer(SdkManager.getInstance());
        Field queued = SdkInitQueue.class.getDeclaredField("pendingTasks");
        Field client = SdkInitQueue.class.getDeclaredField("sdkClient");
        queued.setAccessible(true);
        client.setAccessible(true);
        ((Collection<?>) queued.get(queue)).clear();
        // With sdkClient null the proxy has no client to hand calls to, so the channel request
        // below has to wait in pendingTasks.
        client.set(queue, null);

        VivoUnionSDK.initSdk(app, "app-1", new VivoConfigInfo());
        final List<String> channels = new ArrayList<>();
        VivoUnionSDK.getChannelInfo(new ChannelInfoCallback() {
            @Override
            public void onReadResult(String channel) {
                channels.add(channel);
            }
        });
        // The sleep lets the SDK's worker threads run; idling the main looper then delivers what
        // they posted back.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        // the interface names init checks are hidden strings: no client is loaded, the call waits
        assertNull(SdkManager.getSdkClient(SdkManager.getInstance()));
        assertTrue(channels.isEmpty());

        // UnionClients.load returns only after the init callback fires; with no game-centre app
        // installed, the loaded client is the web client.
        assertTrue(loadAndInitClient() instanceof VivoSdkImpl);
        // Polls up to 200 rounds of 10 ms, idling the looper each round, until the queued channel
        // request is answered.
        UnionClients.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !channels.isEmpty();
            }
        });
        // the APK carries no channel and the channel server is not reached: no channel
        assertEquals(1, channels.size());
        assertTrue(TextUtils.isEmpty(channels.get(0)));
    }

    @Test
    public void loaderPicksTheWebClientWithoutTheGameCentreApp() throws Exception {
        final List<Object[]> loaded = new ArrayList<>();
        // A fresh loader, separate from the one UnionClients.load uses; its listener receives the
        // chosen client and a code.
        SdkClientLoader loader = new SdkClientLoader();
        loader.load(app, new SdkClientLoader.ClientLoadListener() {
            @Override
            public void onClientLoaded(ISdkClient client, int code) {
                loaded.add(new Object[]{client, code});
            }
        }, 1);
        UnionClients.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !loaded.isEmpty();
            }
        });
        // The listener gets the web client with code 1, and the loader also keeps that client as
        // its degrade client.
        assertTrue(loaded.get(0)[0] instanceof VivoSdkImpl);
        assertEquals(1, loaded.get(0)[1]);
        assertTrue(loader.getDegradeClient() instanceof VivoSdkImpl);
    }

    @Test
    public void loginPageClosedWithoutSignInAnswersTheAppNotSignedIn() throws Exception {
        loadAndInitClient();
        final List<String> answers = new ArrayList<>();
        // Each of the Reporter's three callbacks adds its own label, so the assertions can tell
        // which one fired.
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

        // the page as the SDK opens it, closed by the player
        UnionClients.closeWebPage(activity, 0);
        // One answer only, from onFinish: closing the page without signing in reports cancelled,
        // not logout or signed in.
        assertEquals(1, answers.size());
        assertEquals("cancelled", answers.get(0));
    }

    @Test
    public void payPageClosedWithoutResultAnswersUnpaid() throws Exception {
        loadAndInitClient();
        final List<Object[]> answers = new ArrayList<>();
        // The order number is the value the pay answer has to carry back to the game.
        VivoPayInfo payInfo = new VivoPayInfo.Builder().setCpOrderNo("order-9").setOrderAmount("600").setAppId("app-1").build();
        VivoUnionSDK.payV2(activity, payInfo, new VivoPayCallback() {
            @Override
            public void onMideDexResult(int code, OrderResultInfo info) {
                answers.add(new Object[]{code, info});
            }
        });
        // Idling alone delivers no answer; the pay callback fires only once the page is closed.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(answers.isEmpty());

        // Request code 1 opens the page in its pay role before it is closed.
        UnionClients.closeWebPage(activity, 1);
        assertEquals(1, answers.size());
        // The callback gets -1 for the page closed without a result, and its OrderResultInfo still
        // carries the game's own order number.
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

    @Test
    public void aWebPageOnAHostOffTheBridgeListStillLoads() {
        // the page's host is on no bridge list
        WebView webView = (WebView) openPage("https://example.com/page").getChildAt(0);
        // The shadow records the last URL loaded, so the page was requested even though its host
        // is on no list.
        assertEquals("https://example.com/page", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void aSubResourceErrorLeavesTheLoadedPageShown() {
        ViewGroup root = openPage("https://example.com/page");
        WebView webView = (WebView) root.getChildAt(0);
        // an image on the page fails to load
        shadowOf(webView).getWebViewClient().onReceivedError(webView, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("https://example.com/logo.png"); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        }, null);
        // The loaded URL is unchanged, so the error put no other address into the web view.
        assertEquals("https://example.com/page", shadowOf(webView).getLastLoadedUrl());
        // The frame's second child stays GONE after the sub-resource error.
        assertEquals(View.GONE, root.getChildAt(1).getVisibility());
    }

    /** The SDK's page host showing the page at {@code url} (its address key is a hidden string): the frame of its web view. */
    private ViewGroup openPage(String url) {
        HashMap<String, String> params = new HashMap<>();
        params.put("", url);
        Intent intent = new Intent(activity, DialogHostActivity.class).putExtra(DialogHostActivity.EXTRA_PARAMS, params);
        DialogHostActivity page = Robolectric.buildActivity(DialogHostActivity.class, intent).setup().get();
        // The first child of android.R.id.content is the layout the activity set, the frame handed
        // back to the caller.
        return (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
    }
}
