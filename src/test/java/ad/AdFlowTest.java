/*
 * Robolectric tests of the ad flow. Each test builds an AdInfo request and passes it to a vivo
 * handler, then completes the handler's LoadableAd by hand with onSuccess or onFailure, using
 * AdModels parsed from JSON. It then checks the request's status, the views on screen, the
 * JsonModel results posted on EventBus and the messages UnityPlayer recorded. Shared singletons
 * (AdManager2, AdInitializer, StatsReporter, ServiceLocator.bannerLoader) are reset or restored
 * around every test. Tests move the paused main looper on by hand with idle and later.
 */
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
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ad.controller.AdInfo;
import ad.controller.AdManager2;
import ad.controller.BaseAdController;
import ad.controller.StatsReporter;
import ad.splash.vivo.AdDispatcher;
import ad.splash.vivo.BannerAdAgent;
import ad.splash.vivo.FloatIconAdManager;
import ad.splash.vivo.InterstitialAdController;
import ad.splash.vivo.NativeAdLoadListener;
import ad.splash.vivo.NativeAdManager;
import ad.splash.vivo.RewardVideoLoader;
import ad.splash.vivo.VivoSplashLoader;
import app.ads.nativead.NativeAdData;
import app.ads.nativead.config.WeightedAdSelector;
import app.ads.popup.BannerAdView;
import app.ads.view.util.AdInitializer;
import app.cdkey.ui.JsonModel;
import app.config.xml.SplashConfig;
import app.net.LoopbackServer;
import app.sdk.game.AdManager;
import app.services.core.ServiceLocator;
import app.bridge.ResultHooks;

import com.adscreen.AdScreenActivity;
import com.galmedex.UnityGameActivity;
import com.unity3d.player.UnityPlayer;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.manager.AdSdkManager;
import com.vivo.mobilead.model.RequestConfig;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.ly.emhct.vivo.R;
import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.unified.LoadableAd;
import com.vivo.mobilead.unified.interstitial.InterstitialAdDialog;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.vivo.mobilead.unified.base.view.card.NativeAdCardView;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.reward.RewardVideoActivity;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The game's ads: from the facade call through the ad core and the vivo handlers to the SDK's ad
 * list request, and back to the game through UnitySendMessage. The request is refused before it is
 * sent, so the shown ads are handed to the public ad's loader answer as the list parser builds them.
 */
@RunWith(RobolectricTestRunner.class)
public class AdFlowTest {

    /**
     * A fresh game activity for each test. tearDown unregisters it from EventBus if it subscribed
     * itself while starting.
     */
    private UnityGameActivity activity;
    /**
     * Holds ServiceLocator.bannerLoader's value while the test sets the static to null; tearDown
     * puts it back so the change does not reach other tests.
     */
    private ResultHooks payHooks;
    /**
     * Collects every JsonModel posted on the default EventBus while the test is registered;
     * lastResult reads from it.
     */
    private final List<JsonModel> models = new ArrayList<>();

    /**
     * The default EventBus thread mode delivers on the posting thread, so a model posted during a
     * click is already in the list when the click returns.
     */
    @Subscribe
    public void onModel(JsonModel model) {
        models.add(model);
    }

    @Before
    public void setUp() {
        UnityPlayer.sentMessages.clear();
        AdManager2.getAdManager().reset();
        AdInitializer.getInstance().reset();
        SplashConfig.getInstance().setVersionName("");
        payHooks = ServiceLocator.bannerLoader;
        // The loader is nulled only after its value is saved in payHooks.
        ServiceLocator.bannerLoader = null;
        activity = Robolectric.buildActivity(UnityGameActivity.class).setup().get();
        // Registered after the activity is set up, so models posted during the activity's start
        // are not collected.
        EventBus.getDefault().register(this);
        UnityPlayer.sentMessages.clear();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // The activity is unregistered only when it is registered, because not every activity
        // start subscribes it.
        if (EventBus.getDefault().isRegistered(activity)) {
            EventBus.getDefault().unregister(activity);
        }
        ServiceLocator.bannerLoader = payHooks;
        AdManager2.getAdManager().reset();
        AdInitializer.getInstance().reset();
        // These fields hold the click-burst watch that aBurstOfClicksIsCaughtButSpacedClicksAreNot
        // fills; clearing them keeps each test's watch empty at the start.
        StatsReporter.INSTANCE.timestamps.clear();
        StatsReporter.INSTANCE.eventCount = 0;
        StatsReporter.INSTANCE.matchCount = 0;
    }

    /**
     * The daily limit and open level are written as JSON strings, and appId is always "app-1". For
     * example, ("revive","video","p-video",1,3) gives
     * {"name":"revive","type":"video","posId":"p-video","appId":"app-1","dailyLimit":"1","openLevel":"3"}.
     * Values are not escaped, so callers pass plain names.
     */
    private static String position(String name, String type, String posId, int dailyLimit, int openLevel) {
        return "{\"name\":\"" + name + "\",\"type\":\"" + type + "\",\"posId\":\"" + posId
                + "\",\"appId\":\"app-1\",\"dailyLimit\":\"" + dailyLimit + "\",\"openLevel\":\"" + openLevel + "\"}";
    }

    /**
     * Wraps the positions, joined by commas, in {"positions":[...]} and loads the result as
     * AdManager2's config, replacing what setUp left.
     */
    private static void config(String... positions) {
        StringBuilder sb = new StringBuilder("{\"positions\":[");
        for (int i = 0; i < positions.length; i++) {
            sb.append(i > 0 ? "," : "").append(positions[i]);
        }
        AdManager2.getAdManager().loadConfig(sb.append("]}").toString());
    }

    /** The ad list answer as the SDK's list parser builds it: one ad from the server's JSON. */
    private static List<AdModel> ads(String json) throws Exception {
        // The returned list is unmodifiable and holds exactly one model.
        return Collections.singletonList(new AdModel(new JSONObject(json)));
    }

    private static List<AdModel> ad(String title) throws Exception {
        // Every ad made here has the id "ad-1", and its description is the title plus " text", so
        // tests can find it on screen by its title.
        return ads("{\"adId\":\"ad-1\",\"title\":\"" + title + "\",\"description\":\"" + title + " text\"}");
    }

    /** The public ad a handler made for the request (the handlers keep it to themselves). */
    private static LoadableAd adOf(Object handler, AdInfo info) throws Exception {
        // Only the fields declared by the handler's own class are scanned, not those of
        // superclasses. A SparseArray field is looked up by the request's id, and the first
        // LoadableAd found is returned. The result is null when none matches, which
        // aClosedFloatIconLetsTheNextOneLoad checks against.
        for (Field field : handler.getClass().getDeclaredFields()) {
            field.setAccessible(true);
            Object value = field.get(handler);
            if (value instanceof SparseArray) {
                value = ((SparseArray<?>) value).get(info.getId());
            }
            if (value instanceof LoadableAd) {
                return (LoadableAd) value;
            }
        }
        return null;
    }

    /**
     * Builds the request the way a game call would, from the name, type and posId keys. startLoad
     * runs before any handler sees it.
     */
    private static AdInfo request(String name, String type, String posId) {
        HashMap<String, String> map = new HashMap<>();
        map.put(AdInfo.KEY_NAME, name);
        map.put(AdInfo.KEY_TYPE, type);
        map.put(AdInfo.KEY_POS_ID, posId);
        AdInfo info = new AdInfo(map);
        info.startLoad();
        return info;
    }

    /**
     * Runs everything already due on the paused main looper without moving its clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void later(long millis) {
        // Moves the main looper's clock on by the given time and runs what falls due, such as
        // delayed posts and load timeouts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static boolean unityGot(String message) {
        // Compares the third entry of each recorded message, which the tests match against a
        // position name.
        for (String[] sent : UnityPlayer.sentMessages) {
            if (message.equals(sent[2])) {
                return true;
            }
        }
        return false;
    }

    /**
     * The last result-order model wins, so a test sees the outcome of its latest show. The result
     * is null when none was posted.
     */
    private JsonModel lastResult() {
        JsonModel result = null;
        for (JsonModel model : models) {
            if (model.getOrder() == AdManager2.ORDER_RESULT) {
                result = model;
            }
        }
        return result;
    }

    /**
     * Depth-first search that returns the first TextView whose text matches exactly, or null.
     */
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

    /**
     * Loads a config with one banner position that has no daily limit or open level, then opens it
     * from the game facade.
     */
    @Test
    public void anOpenFromTheGameStopsAtTheHiddenAdTypeAndTimesOutToAFailedResult() {
        config(position("home_banner", "banner", "p-banner", 0, 0));

        AdManager.getInstance().openAd("home_banner");
        idle();
        // the SDK started for the app id; the dispatcher's ad-type names are hidden, so no
        // handler takes the request
        assertTrue(AdInitializer.getInstance().isInitSuccess());
        assertFalse(AdManager.getInstance().isAdReady("home_banner"));
        assertEquals(0, UnityPlayer.sentMessages.size());

        // Waiting the full load timeout lets the pending request fail. Result mode 1 is the failed
        // outcome in these tests, and 0 the completed one.
        later(AdManager2.LOAD_TIMEOUT_MS);
        JsonModel result = lastResult();
        assertNotNull(result);
        assertEquals(1, result.getMode());
        assertEquals("home_banner", result.getTitle());
        // the game activity relays the failed result (two messages: the summary and the model)
        assertEquals(2, UnityPlayer.sentMessages.size());
    }

    @Test
    public void aBannerIsLoadedShownClickedAndClosedBackToTheGame() throws Exception {
        BannerAdAgent banner = new BannerAdAgent();
        AdInfo info = request("home_banner", "banner", "p-banner");
        banner.loadBanner(info);
        // The handler's own request is answered by hand with one ad titled "Banner A"; idle then
        // runs what that answer posted.
        adOf(banner, info).onSuccess(ad("Banner A"));
        idle();
        assertEquals(AdInfo.STATUS_LOADED, info.getStatus());

        // The listener from AdManager2 links the show to the ad core, which counts shows and posts
        // the JsonModel results collected above.
        banner.openBanner(info, AdManager2.getAdManager().createAdListener(info));
        idle();
        TextView title = findText(content(), "Banner A");
        assertNotNull(title);
        assertEquals(AdInfo.STATUS_SHOWING, info.getStatus());
        // One show on screen counts once against the position name.
        assertEquals(1, AdManager2.getAdManager().getShowCount("home_banner"));

        ((View) title.getParent()).performClick();
        assertTrue(unityGot("home_banner"));

        // The banner's close control is found by its "×" text. Closing gives a completed result
        // and removes the banner's views.
        findText(content(), "×").performClick();
        assertNotNull(lastResult());
        assertEquals(0, lastResult().getMode());
        assertTrue(findText(content(), "Banner A") == null);
    }

    /**
     * While the banner view is up the content frame has a fixed positive width; close sets it back
     * to MATCH_PARENT (-1).
     */
    @Test
    public void aClosedBannerViewGivesTheContainerBackItsMatchParentWidth() {
        AdInfo info = request("home_banner", "banner", "p-banner");
        BannerAdView view = new BannerAdView(activity, new NativeAdData(activity, info));
        assertTrue(content().getLayoutParams().width > 0);
        view.close();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, content().getLayoutParams().width);
    }

    @Test
    public void anInterstitialRequestIsRefusedBeforeItIsSentAndEndsAsAFailedResult() throws Exception {
        // The loopback server answers any request at the ad server setting with 200 and "{}". Its
        // count shows whether anything reached it.
        LoopbackServer server = new LoopbackServer(body -> new Object[]{200, "{}"}, RequestConfig.AD_SERVER_SETTING);
        try {
            AdSdkManager.getInstance().init(activity.getApplication(), "app-1");
            InterstitialAdController interstitial = new InterstitialAdController();
            AdInfo info = request("level_end", "plaque", "p-plaque");
            interstitial.loadInterstitialAd(info);
            // Polls for up to 250 × 20 ms, five seconds, while idling the looper each time,
            // because the load runs off the main thread and posts its outcome back.
            for (int i = 0; i < 250 && info.getStatus() != AdInfo.STATUS_FAILED; i++) {
                Thread.sleep(20);
                idle();
            }
            // the ad list request's sign-parameter names are hidden: it is refused before it is sent
            assertEquals("402127", info.getErrorCode());
            assertEquals(0, server.count());

            // Showing an ad whose load failed ends at once as a failed result, which the game
            // activity relays as two messages.
            interstitial.showLoadedAd(info, AdManager2.getAdManager().createAdListener(info));
            assertEquals(1, lastResult().getMode());
            assertEquals(2, UnityPlayer.sentMessages.size());
        } finally {
            server.stop();
        }
    }

    @Test
    public void anInterstitialIsShownInItsDialogUntilClosed() throws Exception {
        InterstitialAdController interstitial = new InterstitialAdController();
        AdInfo info = request("level_end", "plaque", "p-plaque");
        interstitial.loadInterstitialAd(info);
        // The load is answered before the show, so showLoadedAd finds an ad and opens the latest
        // dialog.
        adOf(interstitial, info).onSuccess(ad("Plaque"));
        interstitial.showLoadedAd(info, AdManager2.getAdManager().createAdListener(info));
        InterstitialAdDialog dialog = (InterstitialAdDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(findText(dialog.getWindow().getDecorView(), "Plaque"));
        // while it is on screen the game gets no touches
        assertTrue(interstitial.handlePendingTouch(null));
        // another interstitial failing to load meanwhile leaves the touches with the one on screen
        AdInfo next = request("level_end", "plaque", "p-plaque");
        interstitial.loadInterstitialAd(next);
        // This second load fails with 402121 while the first dialog is still up.
        adOf(interstitial, next).onFailure(402121, "");
        idle();
        assertTrue(interstitial.handlePendingTouch(null));
        // A tap on the dialog's touch area reports a click for the position name.
        dialog.touchContainer.performClick();
        assertTrue(unityGot("level_end"));

        dialog.closeButton.performClick();
        idle();
        assertEquals(0, lastResult().getMode());
        // After close the controller stops taking the game's touches.
        assertFalse(interstitial.handlePendingTouch(null));
    }

    /** Shows the loaded reward video: the SDK's reward page plays it on a screen of its own. */
    private RewardVideoActivity showRewardVideo(RewardVideoLoader video, AdInfo info) {
        // The started intent is captured rather than run. Robolectric then builds the reward page
        // from that same intent so it gets its extras, and 100 ms are run so the page can start
        // playback.
        video.showAd(info, AdManager2.getAdManager().createAdListener(info));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RewardVideoActivity.class.getName(), started.getComponent().getClassName());
        RewardVideoActivity screen = Robolectric.buildActivity(RewardVideoActivity.class, started).setup().get();
        later(100);
        return screen;
    }

    @Test
    public void aRewardVideoPlaysOnItsPageRewardsAfterItsSecondsAndCloses() throws Exception {
        String videoUrl = "http://127.0.0.1/ad/reward.mp4";
        // The video lasts 3 seconds and the reward is earned after 3 seconds.
        String json = "{\"adId\":\"ad-1\",\"title\":\"Video\",\"video\":{\"url\":\"" + videoUrl + "\",\"duration\":3},"
                + "\"adInfo\":{\"totalDuration\":3,\"rewardDuration\":3}}";
        // the page file as the SDK's cache left it, where the page plays from
        DiskCache.getInstance().init(activity.getApplication());
        // Writes three bytes under the cache directory at the key DiskCache makes for the video
        // URL, so the page finds a cached file to play.
        try (FileOutputStream out = new FileOutputStream(new File(activity.getCacheDir(), DiskCache.getInstance().hashKey(videoUrl)))) {
            out.write(new byte[]{1, 2, 3});
        }
        RewardVideoLoader video = new RewardVideoLoader();

        AdInfo early = request("revive", "video", "p-video");
        video.loadAd(early);
        adOf(video, early).onSuccess(ads(json));
        RewardVideoActivity screen = showRewardVideo(video, early);
        // The loader reports loading while its video is on screen.
        assertTrue(video.isLoading());
        // closing before the reward asks to stay; leaving gives the game no reward
        findText(screen.getWindow().getDecorView(), screen.getString(R.string.ad_close)).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(1, lastResult().getMode());
        assertTrue(screen.isFinishing());

        AdInfo full = request("revive", "video", "p-video");
        video.loadAd(full);
        adOf(video, full).onSuccess(ads(json));
        screen = showRewardVideo(video, full);
        // the stay prompt put away with the back key plays the video on to its reward
        findText(screen.getWindow().getDecorView(), screen.getString(R.string.ad_close)).performClick();
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        // 3500 ms is past the 3-second reward time, so the close that follows ends with a
        // completed result.
        later(3500);
        findText(screen.getWindow().getDecorView(), screen.getString(R.string.ad_close)).performClick();
        assertEquals(0, lastResult().getMode());
        assertFalse(video.isLoading());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aRewardVideosCachingIsRefusedBeforeItIsSentAndItsMediaHearsTheError() throws Exception {
        // This host answers every request with 200 and "video"; its count proves that none
        // arrived.
        LoopbackServer host = new LoopbackServer(body -> new Object[]{200, "video"});
        RewardVideoLoader video = new RewardVideoLoader();
        AdInfo info = request("revive", "video", "p-video");
        video.loadAd(info);
        UnifiedVivoRewardVideoAd ad = (UnifiedVivoRewardVideoAd) adOf(video, info);
        final List<Integer> errors = new ArrayList<>();
        ad.setMediaListener(new MediaListener() {
            public void onVideoStart() { }
            public void onVideoPause() { }
            public void onVideoPlay() { }
            public void onVideoError(VivoAdError error) { errors.add(error.getCode()); }
            public void onVideoCompletion() { }
            // A cache success also ends the wait, by recording 0, so the assertion below would
            // then fail instead of timing out.
            public void onVideoCached() { errors.add(0); }
        });
        ad.onSuccess(ads("{\"adId\":\"ad-1\",\"video\":{\"url\":\"" + host.url() + "reward.mp4\"}}"));
        for (int i = 0; i < 250 && errors.isEmpty(); i++) {
            Thread.sleep(20);
            idle();
        }
        host.stop();
        // the GET's method name is hidden: the video's preload is refused before it is sent
        assertEquals(Collections.singletonList(40216), errors);
        assertEquals(0, host.count());
        // A media error leaves the ad's load status LOADED.
        assertEquals(AdInfo.STATUS_LOADED, info.getStatus());
    }

    @Test
    public void aSplashIsShownAndItsSkipEndsIt() throws Exception {
        VivoSplashLoader splash = new VivoSplashLoader();
        AdInfo info = request("launch", "splash", "p-splash");
        // The splash is loaded for its position id with a listener, so its show and close reach
        // the ad core.
        splash.loadSplash("p-splash", info, AdManager2.getAdManager().createAdListener(info));
        adOf(splash, info).onSuccess(ad("Splash"));
        idle();
        assertNotNull(findText(content(), "Splash"));
        // shown: the game is told an ad started
        assertEquals(1, UnityPlayer.sentMessages.size());

        findText(content(), "×").performClick();
        assertEquals(0, lastResult().getMode());
        assertTrue(findText(content(), "Splash") == null);
    }

    @Test
    public void aSplashOpenedAfterTheSdkHasStartedIsLoaded() throws Exception {
        // Starts the dispatcher and then the SDK initializer for "app-1", and idles so that work
        // posted to the main thread by the start has run.
        AdDispatcher.getInstance().init();
        AdInitializer.getInstance().init(activity.getApplication(), "app-1");
        idle();
        // the splash ad type is a hidden name ("")
        AdInfo info = request("launch", "", "p-splash");
        AdDispatcher.getInstance().openSplash(info, "");
        // Three seconds are run first, then polling runs while the request is still loading, for
        // at most five seconds.
        later(3000);
        for (int i = 0; i < 250 && info.getStatus() == AdInfo.STATUS_LOADING; i++) {
            Thread.sleep(20);
            idle();
        }
        // the splash handler's request is answered (refused before it is sent, or its fetch timed
        // out) and the splash closes as failed
        assertTrue(info.isShowFailed());
    }

    @Test
    public void aClosedFloatIconLetsTheNextOneLoad() throws Exception {
        FloatIconAdManager icons = new FloatIconAdManager();
        AdInfo first = request("float_icon", "icon", "p-icon");
        icons.loadIconAD(first);
        adOf(icons, first).onSuccess(ad("Icon"));
        assertEquals(AdInfo.STATUS_LOADED, first.getStatus());
        // Closing the first icon must clear what it holds, because the next load is checked for a
        // new LoadableAd.
        icons.closeIconAd(first);

        AdInfo next = request("float_icon", "icon", "p-icon");
        icons.loadIconAD(next);
        assertNotNull(adOf(icons, next));
    }

    @Test
    public void aNativePopupRequestStopsAtTheHandlersHiddenSwitch() {
        NativeAdManager nativeAds = new NativeAdManager();
        AdInfo info = request("popup", "native", "p-native");
        // Only idle is run, with no answer given, so the status asserted below is the one
        // startLoad left.
        nativeAds.loadNativeAD(info);
        idle();
        // the handler skips a request whose (hidden) switch param equals the (hidden) off value
        assertEquals(AdInfo.STATUS_LOADING, info.getStatus());
    }

    @Test
    public void aNativeVideoAdLoadsThroughItsListenerAndItsScreenPlaysItAndReportsClick() throws Exception {
        // the poster's host has no such poster
        LoopbackServer posters = new LoopbackServer(body -> new Object[]{404, null});
        AdInfo info = request("popup", "native", "p-native");
        // the request as the vivo native handler makes it once its (hidden) switch lets it through
        VivoNativeAd nativeAd = new VivoNativeAd(activity, new NativeAdParams.Builder("p-native").build(),
                new NativeAdLoadListener(new NativeAdManager(), info));
        nativeAd.loadAd();
        // The answer has a landing page, one poster URL on the 404 host, and a 2-second video on
        // the same host.
        nativeAd.onSuccess(ads("{\"adId\":\"ad-1\",\"title\":\"Native\",\"h5Url\":\"https://example.com/ad\",\"image\":{\"urls\":[\"" + posters.url() + "poster.png\"]},"
                + "\"video\":{\"url\":\"" + posters.url() + "video.mp4\",\"duration\":2}}"));
        assertEquals(AdInfo.STATUS_LOADED, info.getStatus());
        assertNotNull(info.getNativeData().getMediaView());
        final List<Integer> videoErrors = new ArrayList<>();
        // Records each video error code so the poll below can stop on the first one.
        info.getNativeData().setMediaListener(new app.ads.nativead.MediaListener() {
            public void onVideoLoad() { }
            public void onVideoAdStartPlay() { }
            public void onVideoError(int code, String msg) { videoErrors.add(code); }
            public void onVideoAdPaused() { }
            public void onVideoAdContinuePlay() { }
            public void onVideoAdComplete() { }
        });

        // the popup views pick their background colours from hidden strings: the one chosen here
        // (the native banner) stops at Color.parseColor("")
        try {
            // fail is reached only if dispatch returns normally. Catching just
            // StringIndexOutOfBoundsException lets any other exception fail the test.
            AdManager2.getAdManager().getNativeAdManager()
                    .dispatchNativeAd(info, AdManager2.getAdManager().createAdListener(info));
            fail("the native banner view reads its hidden colour");
        } catch (StringIndexOutOfBoundsException expected) {
            // the job stops here
        }

        // the ad's own screen shows it; the ad network sees its show and click, and the click opens its page
        android.content.Intent intent = new android.content.Intent(activity, AdScreenActivity.class)
                .putExtra(app.text.decrypt.StringDecoder.decode(new byte[]{}, 0x33), info.getId());
        AdScreenActivity screen = Robolectric.buildActivity(AdScreenActivity.class, intent).setup().get();
        TextView title = findText(screen.findViewById(android.R.id.content), "Native");
        assertNotNull(title);
        assertEquals(AdInfo.STATUS_SHOWING, info.getStatus());
        View container = title;
        // Walks up from the title to the nearest VivoNativeAdContainer, the view that takes the
        // click.
        while (!(container instanceof VivoNativeAdContainer)) {
            container = (View) container.getParent();
        }
        container.performClick();
        assertTrue(unityGot("popup"));
        // The click starts an activity whose data is the ad's landing page.
        assertEquals("https://example.com/ad", shadowOf(screen).getNextStartedActivity().getDataString());

        // the shown ad's video view plays it in the SDK's player, which starts once the poster has
        // loaded: the poster is missing, and the player's error reaches the game's media listener
        for (int i = 0; i < 250 && videoErrors.isEmpty(); i++) {
            Thread.sleep(20);
            idle();
        }
        posters.stop();
        // Exactly one error, 40214, reaches the game's listener.
        assertEquals(Collections.singletonList(40214), videoErrors);
    }

    @Test
    public void aNativeVideoAdRegisteredInAViewWithoutParentAndATitleFirstIsLaidOut() throws Exception {
        NativeAdManager nativeAds = new NativeAdManager();
        AdInfo info = request("popup", "native", "p-native");
        VivoNativeAd nativeAd = new VivoNativeAd(activity, new NativeAdParams.Builder("p-native").build(),
                new NativeAdLoadListener(nativeAds, info));
        nativeAd.loadAd();
        // The video URL is relative and the answer has no poster.
        nativeAd.onSuccess(ads("{\"adId\":\"ad-1\",\"title\":\"Native\",\"video\":{\"url\":\"video.mp4\"}}"));
        // the game's ad view, not placed yet: its title, the ad logo, then the video
        android.widget.FrameLayout adView = new android.widget.FrameLayout(activity);
        adView.addView(new TextView(activity));
        View logo = new View(activity);
        // The logo takes the id R.id.hno, the way the game's layout marks it.
        logo.setId(R.id.hno);
        adView.addView(logo);
        adView.addView(info.getNativeData().getMediaView());
        // Registered with an empty list of clickable views and null as the last argument, while
        // adView still has no parent.
        info.getNativeData().registerView(adView, new ArrayList<View>(), null);

        ((ViewGroup) content()).addView(adView);
        later(100);
        // the video's layout callback ran to its end (its QQ-video marker is hidden, "", so it is set)
        assertTrue(nativeAds.isQQVideo);
    }

    @Test
    public void anAppDownloadNativeAdIsShownAndItsAppCardStopsAtItsHiddenBackgroundColour() throws Exception {
        AdInfo info = request("popup", "native", "p-native");
        VivoNativeAd nativeAd = new VivoNativeAd(activity, new NativeAdParams.Builder("p-native").build(),
                new NativeAdLoadListener(new NativeAdManager(), info));
        nativeAd.loadAd();
        // An appInfo with a name and package makes this an app-download ad.
        nativeAd.onSuccess(ads("{\"adId\":\"ad-1\",\"title\":\"Native\",\"video\":{\"url\":\"video.mp4\"},"
                + "\"appInfo\":{\"name\":\"Native\",\"packageName\":\"com.example.game\"}}"));

        android.content.Intent intent = new android.content.Intent(activity, AdScreenActivity.class)
                .putExtra(app.text.decrypt.StringDecoder.decode(new byte[]{}, 0x33), info.getId());
        AdScreenActivity screen = Robolectric.buildActivity(AdScreenActivity.class, intent).setup().get();
        // the ad is shown; its app card is built after the show is registered, and its rounded
        // background reads a hidden colour (Color.parseColor("")), which the feed view's own catch ends
        assertEquals(AdInfo.STATUS_SHOWING, info.getStatus());
        assertNotNull(findText(screen.findViewById(android.R.id.content), "Native"));
        // The title is shown, but no NativeAdCardView exists anywhere in the screen's content.
        assertTrue(find(screen.findViewById(android.R.id.content), NativeAdCardView.class) == null);
    }

    /**
     * Depth-first search that returns the first view that is an instance of type, or null.
     */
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
        // A daily limit of 1 and an open level of 3: level 2 is below the open level and level 3
        // meets it. A name with no position is never open.
        config(position("revive", "video", "p-video", 1, 3));
        assertFalse(AdManager.getInstance().isAdBeOpenInLevel("revive", 2));
        assertTrue(AdManager.getInstance().isAdBeOpenInLevel("revive", 3));
        assertFalse(AdManager.getInstance().isAdBeOpenInLevel("unknown", 9));
        assertEquals(1, AdManager.getInstance().getVideoLimitOpenNum());

        // one show today uses up the daily limit of 1
        AdInfo shown = request("revive", "video", "p-video");
        // onShown counts one show for today against "revive", leaving 0 of the daily limit of 1.
        shown.onShown();
        assertEquals(0, AdManager.getInstance().getVideoLimitOpenNum());

        // Opening a position whose daily limit is used up ends at once as a failed result, and the
        // SDK is never started.
        AdManager.getInstance().openAd("revive");
        idle();
        assertEquals(1, lastResult().getMode());
        assertFalse(AdInitializer.getInstance().isInitSuccess());
    }

    @Test
    public void aDelayedLoadIsDispatchedOnceItsDelayHasPassed() {
        // A minimal controller whose name is "" and whose checkAD does nothing, so only
        // BaseAdController's own delay and dispatch run.
        BaseAdController controller = new BaseAdController() {
            @Override
            public String getName() {
                return "";
            }

            @Override
            public void checkAD(AdInfo adRequest) {
            }
        };
        // A delay of 1, which the 1000 ms run below covers.
        controller.setDelayLoadAdTime(1);
        AdInfo info = request("home_banner", "banner", "p-banner");
        controller.loadAD(info);
        later(1000);
        // dispatched: the source names are hidden, so the router's default reports the request failed
        assertTrue(info.isShowFailed());
    }

    @Test
    public void aBurstOfClicksIsCaughtButSpacedClicksAreNot() throws Exception {
        // a first click loads the classes on the way; the watch is timed from the next ones
        AdManager.getInstance().xyxAdClickExposure(true, "box");
        StatsReporter.INSTANCE.timestamps.clear();
        // Nine quick clicks each add one timestamp.
        for (int i = 0; i < 9; i++) {
            AdManager.getInstance().xyxAdClickExposure(true, "box");
        }
        assertEquals(9, StatsReporter.INSTANCE.timestamps.size());
        // the tenth click within 180 ms of the first is a burst: reported, and the watch starts anew
        AdManager.getInstance().xyxAdClickExposure(true, "box");
        assertEquals(0, StatsReporter.INSTANCE.timestamps.size());

        // Nine quick clicks refill the watch. The 200 ms pause then puts the tenth click past 180
        // ms, so no burst is reported and the watch still holds nine timestamps.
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
        // An empty object selects nothing and gives (-1, -1).
        Pair<Integer, Integer> none = WeightedAdSelector.selectWeightedAd("{}");
        assertEquals(Integer.valueOf(-1), none.first);
        assertEquals(Integer.valueOf(-1), none.second);
    }

    @Test
    public void aClickForAnAdWithNoViewIsIgnored() {
        // The test has no assertion: it passes as long as a click event with a null view throws
        // nothing.
        new ads.nativead.manager.NativeAdManager().eventCallBack(7, 1, null);
    }
}
