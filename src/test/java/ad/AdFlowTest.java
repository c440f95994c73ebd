package ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ad.controller.AdInfo;
import ad.controller.AdManager2;
import ad.controller.StatsReporter;
import ad.splash.vivo.BannerAdAgent;
import ad.splash.vivo.InterstitialAdController;
import ad.splash.vivo.NativeAdLoadListener;
import ad.splash.vivo.NativeAdManager;
import ad.splash.vivo.RewardVideoLoader;
import ad.splash.vivo.VivoSplashLoader;
import app.ads.nativead.config.WeightedAdSelector;
import app.ads.view.util.AdInitializer;
import app.cdkey.ui.JsonModel;
import app.config.xml.SplashConfig;
import app.sdk.game.AdManager;
import app.services.core.ServiceLocator;
import app.bridge.ResultHooks;

import com.adscreen.AdScreenActivity;
import com.galmedex.UnityGameActivity;
import com.unity3d.player.UnityPlayer;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.ly.emhct.vivo.R;
import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.server.AdServer;
import com.vivo.mobilead.unified.UnifiedAdLoader;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.vivo.mobilead.unified.base.view.card.NativeAdCardView;
import com.vivo.mobilead.unified.reward.RewardVideoActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The game's ads: from the facade call through the ad core and the vivo handlers to the ad
 * network stand-in, and back to the game through UnitySendMessage.
 */
@RunWith(RobolectricTestRunner.class)
public class AdFlowTest {

    private UnityGameActivity activity;
    private ResultHooks payHooks;
    private final List<JsonModel> models = new ArrayList<>();

    @Subscribe
    public void onModel(JsonModel model) {
        models.add(model);
    }

    @Before
    public void setUp() {
        UnityPlayer.sentMessages.clear();
        AdServer.getInstance().reset();
        AdManager2.getAdManager().reset();
        AdInitializer.getInstance().reset();
        SplashConfig.getInstance().setVersionName("");
        payHooks = ServiceLocator.bannerLoader;
        ServiceLocator.bannerLoader = null;
        activity = Robolectric.buildActivity(UnityGameActivity.class).setup().get();
        EventBus.getDefault().register(this);
        UnityPlayer.sentMessages.clear();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        if (EventBus.getDefault().isRegistered(activity)) {
            EventBus.getDefault().unregister(activity);
        }
        ServiceLocator.bannerLoader = payHooks;
        AdServer.getInstance().reset();
        AdManager2.getAdManager().reset();
        AdInitializer.getInstance().reset();
        StatsReporter.INSTANCE.timestamps.clear();
        StatsReporter.INSTANCE.eventCount = 0;
        StatsReporter.INSTANCE.matchCount = 0;
    }

    private static String position(String name, String type, String posId, int dailyLimit, int openLevel) {
        return "{\"name\":\"" + name + "\",\"type\":\"" + type + "\",\"posId\":\"" + posId
                + "\",\"appId\":\"app-1\",\"dailyLimit\":\"" + dailyLimit + "\",\"openLevel\":\"" + openLevel + "\"}";
    }

    private static void config(String... positions) {
        StringBuilder sb = new StringBuilder("{\"positions\":[");
        for (int i = 0; i < positions.length; i++) {
            sb.append(i > 0 ? "," : "").append(positions[i]);
        }
        AdManager2.getAdManager().loadConfig(sb.append("]}").toString());
    }

    private static AdServer.Ad ad(String title) {
        AdServer.Ad ad = new AdServer.Ad();
        ad.title = title;
        ad.desc = title + " text";
        return ad;
    }

    private static AdInfo request(String name, String type, String posId) {
        HashMap<String, String> map = new HashMap<>();
        map.put(AdInfo.KEY_NAME, name);
        map.put(AdInfo.KEY_TYPE, type);
        map.put(AdInfo.KEY_POS_ID, posId);
        AdInfo info = new AdInfo(map);
        info.startLoad();
        return info;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static boolean unityGot(String message) {
        for (String[] sent : UnityPlayer.sentMessages) {
            if (message.equals(sent[2])) {
                return true;
            }
        }
        return false;
    }

    private JsonModel lastResult() {
        JsonModel result = null;
        for (JsonModel model : models) {
            if (model.getOrder() == AdManager2.ORDER_RESULT) {
                result = model;
            }
        }
        return result;
    }

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private View content() {
        return activity.findViewById(android.R.id.content);
    }

    @Test
    public void anOpenFromTheGameStopsAtTheHiddenAdTypeAndTimesOutToAFailedResult() {
        config(position("home_banner", "banner", "p-banner", 0, 0));
        AdServer.getInstance().giveAd("p-banner", ad("Banner A"));

        AdManager.getInstance().openAd("home_banner");
        idle();
        // the SDK started for the app id; the dispatcher's ad-type names are hidden, so no
        // handler takes the request and no ad request reaches the network
        assertTrue(AdInitializer.getInstance().isInitSuccess());
        assertTrue(AdServer.getInstance().getRequests().isEmpty());
        assertFalse(AdManager.getInstance().isAdReady("home_banner"));
        assertEquals(0, UnityPlayer.sentMessages.size());

        later(AdManager2.LOAD_TIMEOUT_MS);
        JsonModel result = lastResult();
        assertNotNull(result);
        assertEquals(1, result.getMode());
        assertEquals("home_banner", result.getTitle());
        // the game activity relays the failed result (two messages: the summary and the model)
        assertEquals(2, UnityPlayer.sentMessages.size());
    }

    @Test
    public void aBannerIsLoadedShownClickedAndClosedBackToTheGame() {
        AdServer.getInstance().giveAd("p-banner", ad("Banner A"));
        BannerAdAgent banner = new BannerAdAgent();
        AdInfo info = request("home_banner", "banner", "p-banner");
        banner.loadBanner(info);
        idle();
        assertEquals(AdInfo.STATUS_LOADED, info.getStatus());

        banner.openBanner(info, AdManager2.getAdManager().createAdListener(info));
        idle();
        TextView title = findText(content(), "Banner A");
        assertNotNull(title);
        assertEquals(AdInfo.STATUS_SHOWING, info.getStatus());
        assertEquals(1, AdManager2.getAdManager().getShowCount("home_banner"));

        ((View) title.getParent()).performClick();
        assertTrue(unityGot("home_banner"));

        findText(content(), "×").performClick();
        assertNotNull(lastResult());
        assertEquals(0, lastResult().getMode());
        assertTrue(findText(content(), "Banner A") == null);
    }

    @Test
    public void anInterstitialWithNoAdFromTheNetworkEndsAsAFailedResult() {
        InterstitialAdController interstitial = new InterstitialAdController();
        AdInfo info = request("level_end", "plaque", "p-plaque");
        interstitial.loadInterstitialAd(info);
        idle();
        assertEquals(AdInfo.STATUS_FAILED, info.getStatus());
        assertEquals(String.valueOf(AdServer.CODE_NO_AD), info.getErrorCode());

        interstitial.showLoadedAd(info, AdManager2.getAdManager().createAdListener(info));
        assertEquals(1, lastResult().getMode());
        assertEquals(2, UnityPlayer.sentMessages.size());
    }

    @Test
    public void anInterstitialIsShownOverTheGameUntilClosed() {
        AdServer.getInstance().giveAd("p-plaque", ad("Plaque"));
        InterstitialAdController interstitial = new InterstitialAdController();
        AdInfo info = request("level_end", "plaque", "p-plaque");
        interstitial.loadInterstitialAd(info);
        idle();
        interstitial.showLoadedAd(info, AdManager2.getAdManager().createAdListener(info));
        assertNotNull(findText(content(), "Plaque"));
        // while it is on screen the game gets no touches
        assertTrue(interstitial.handlePendingTouch(null));

        findText(content(), "×").performClick();
        assertEquals(0, lastResult().getMode());
        assertFalse(interstitial.handlePendingTouch(null));
    }

    /** Shows the loaded reward video: the SDK's reward page plays it on a screen of its own. */
    private RewardVideoActivity showRewardVideo(RewardVideoLoader video, AdInfo info) {
        video.showAd(info, AdManager2.getAdManager().createAdListener(info));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RewardVideoActivity.class.getName(), started.getComponent().getClassName());
        RewardVideoActivity screen = Robolectric.buildActivity(RewardVideoActivity.class, started).setup().get();
        later(100);
        return screen;
    }

    @Test
    public void aRewardVideoPlaysOnItsPageRewardsAfterItsSecondsAndCloses() throws Exception {
        AdServer.Ad ad = ad("Video");
        ad.videoUrl = "http://127.0.0.1/ad/reward.mp4";
        ad.videoDuration = 3000;
        // the video as the SDK's download left it in the cache the page plays from
        DiskCache.getInstance().init(activity.getApplication());
        try (FileOutputStream out = new FileOutputStream(new File(activity.getCacheDir(), DiskCache.getInstance().hashKey(ad.videoUrl)))) {
            out.write(new byte[]{1, 2, 3});
        }
        AdServer.getInstance().giveAd("p-video", ad);
        RewardVideoLoader video = new RewardVideoLoader();

        AdInfo early = request("revive", "video", "p-video");
        video.loadAd(early);
        idle();
        RewardVideoActivity screen = showRewardVideo(video, early);
        assertTrue(video.isLoading());
        // closing before the reward asks to stay; leaving gives the game no reward
        findText(screen.getWindow().getDecorView(), screen.getString(R.string.ad_close)).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(1, lastResult().getMode());
        assertTrue(screen.isFinishing());

        AdInfo full = request("revive", "video", "p-video");
        video.loadAd(full);
        idle();
        screen = showRewardVideo(video, full);
        later(ad.videoDuration);
        findText(screen.getWindow().getDecorView(), screen.getString(R.string.ad_close)).performClick();
        assertEquals(0, lastResult().getMode());
        assertFalse(video.isLoading());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aSplashIsShownAndItsSkipEndsIt() {
        AdServer.getInstance().giveAd("p-splash", ad("Splash"));
        VivoSplashLoader splash = new VivoSplashLoader();
        AdInfo info = request("launch", "splash", "p-splash");
        splash.loadSplash("p-splash", info, AdManager2.getAdManager().createAdListener(info));
        idle();
        assertNotNull(findText(content(), "Splash"));
        // shown: the game is told an ad started
        assertEquals(1, UnityPlayer.sentMessages.size());

        findText(content(), "×").performClick();
        assertEquals(0, lastResult().getMode());
        assertTrue(findText(content(), "Splash") == null);
    }

    @Test
    public void aNativePopupRequestStopsAtTheHandlersHiddenSwitch() {
        AdServer.getInstance().giveAd("p-native", ad("Native"));
        NativeAdManager nativeAds = new NativeAdManager();
        AdInfo info = request("popup", "native", "p-native");
        nativeAds.loadNativeAD(info);
        idle();
        // the handler skips a request whose (hidden) switch param equals the (hidden) off value
        assertTrue(AdServer.getInstance().getRequests().isEmpty());
        assertEquals(AdInfo.STATUS_LOADING, info.getStatus());
    }

    @Test
    public void aSplashTheNetworkAnswersTooLateForFailsAtItsFetchTimeout() {
        AdServer.getInstance().giveAd("p-splash", ad("Late splash"));
        AdServer.getInstance().setAnswerDelay(5000);
        VivoSplashLoader splash = new VivoSplashLoader();
        AdInfo info = request("launch", "splash", "p-splash");
        splash.loadSplash("p-splash", info, AdManager2.getAdManager().createAdListener(info));
        later(3000);
        assertEquals(String.valueOf(UnifiedAdLoader.CODE_TIMEOUT), info.getErrorCode());
        assertEquals(1, lastResult().getMode());

        later(2000);
        assertTrue(findText(content(), "Late splash") == null);
    }

    @Test
    public void aNativeAdLoadsThroughItsListenerAndItsScreenReportsClickAndClose() {
        AdServer.Ad video = ad("Native");
        video.materialMode = 4;
        AdServer.getInstance().giveAd("p-native", video);
        AdInfo info = request("popup", "native", "p-native");
        // the request as the vivo native handler makes it once its (hidden) switch lets it through
        new VivoNativeAd(activity, new NativeAdParams.Builder("p-native").build(),
                new NativeAdLoadListener(new NativeAdManager(), info)).loadAd();
        idle();
        assertEquals(AdInfo.STATUS_LOADED, info.getStatus());
        assertNotNull(info.getNativeData().getMediaView());

        // the popup views pick their background colours from hidden strings: the one chosen here
        // (the native banner) stops at Color.parseColor("")
        try {
            AdManager2.getAdManager().getNativeAdManager()
                    .dispatchNativeAd(info, AdManager2.getAdManager().createAdListener(info));
            fail("the native banner view reads its hidden colour");
        } catch (StringIndexOutOfBoundsException expected) {
            // the job stops here
        }

        // the ad's own screen shows it; the ad network sees its show and click
        android.content.Intent intent = new android.content.Intent(activity, AdScreenActivity.class)
                .putExtra(app.text.decrypt.StringDecoder.decode(new byte[]{}, 0x33), info.getId());
        AdScreenActivity screen = Robolectric.buildActivity(AdScreenActivity.class, intent).setup().get();
        TextView title = findText(screen.findViewById(android.R.id.content), "Native");
        assertNotNull(title);
        assertEquals(AdInfo.STATUS_SHOWING, info.getStatus());
        View container = title;
        while (!(container instanceof VivoNativeAdContainer)) {
            container = (View) container.getParent();
        }
        container.performClick();
        assertTrue(unityGot("popup"));
    }

    @Test
    public void anAppDownloadNativeAdIsShownAndItsAppCardStopsAtItsHiddenBackgroundColour() {
        AdServer.Ad appAd = ad("Native");
        appAd.materialMode = 4;
        appAd.packageName = "com.example.game";
        AdServer.getInstance().giveAd("p-native", appAd);
        AdInfo info = request("popup", "native", "p-native");
        new VivoNativeAd(activity, new NativeAdParams.Builder("p-native").build(),
                new NativeAdLoadListener(new NativeAdManager(), info)).loadAd();
        idle();

        android.content.Intent intent = new android.content.Intent(activity, AdScreenActivity.class)
                .putExtra(app.text.decrypt.StringDecoder.decode(new byte[]{}, 0x33), info.getId());
        AdScreenActivity screen = Robolectric.buildActivity(AdScreenActivity.class, intent).setup().get();
        // the ad is shown; its app card is built after the show is registered, and its rounded
        // background reads a hidden colour (Color.parseColor("")), which the feed view's own catch ends
        assertEquals(AdInfo.STATUS_SHOWING, info.getStatus());
        assertNotNull(findText(screen.findViewById(android.R.id.content), "Native"));
        assertTrue(find(screen.findViewById(android.R.id.content), NativeAdCardView.class) == null);
    }

    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void dailyAndLevelLimitsOfAPosition() {
        config(position("revive", "video", "p-video", 1, 3));
        assertFalse(AdManager.getInstance().isAdBeOpenInLevel("revive", 2));
        assertTrue(AdManager.getInstance().isAdBeOpenInLevel("revive", 3));
        assertFalse(AdManager.getInstance().isAdBeOpenInLevel("unknown", 9));
        assertEquals(1, AdManager.getInstance().getVideoLimitOpenNum());

        // one show today uses up the daily limit of 1
        AdInfo shown = request("revive", "video", "p-video");
        shown.onShown();
        assertEquals(0, AdManager.getInstance().getVideoLimitOpenNum());

        AdManager.getInstance().openAd("revive");
        idle();
        assertEquals(1, lastResult().getMode());
        assertTrue(AdServer.getInstance().getRequests().isEmpty());
        assertFalse(AdInitializer.getInstance().isInitSuccess());
    }

    @Test
    public void aBurstOfClicksIsCaughtButSpacedClicksAreNot() throws Exception {
        // a first click loads the classes on the way; the watch is timed from the next ones
        AdManager.getInstance().xyxAdClickExposure(true, "box");
        StatsReporter.INSTANCE.timestamps.clear();
        for (int i = 0; i < 9; i++) {
            AdManager.getInstance().xyxAdClickExposure(true, "box");
        }
        assertEquals(9, StatsReporter.INSTANCE.timestamps.size());
        // the tenth click within 180 ms of the first is a burst: reported, and the watch starts anew
        AdManager.getInstance().xyxAdClickExposure(true, "box");
        assertEquals(0, StatsReporter.INSTANCE.timestamps.size());

        for (int i = 0; i < 9; i++) {
            AdManager.getInstance().xyxAdClickExposure(true, "box");
        }
        Thread.sleep(200);
        AdManager.getInstance().xyxAdClickExposure(true, "box");
        assertEquals(9, StatsReporter.INSTANCE.timestamps.size());
    }

    @Test
    public void weightedSelectionReadsItsListsOrFallsBack() {
        // the list keys are hidden (""), so ads and weights are one list: a single entry is taken
        Pair<Integer, Integer> one = WeightedAdSelector.selectWeightedAd("{\"\":[{\"\":4}]}");
        assertEquals(Integer.valueOf(4), one.first);
        Pair<Integer, Integer> none = WeightedAdSelector.selectWeightedAd("{}");
        assertEquals(Integer.valueOf(-1), none.first);
        assertEquals(Integer.valueOf(-1), none.second);
    }
}
