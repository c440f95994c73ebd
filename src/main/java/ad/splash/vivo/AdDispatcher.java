/*
 * Routes ad requests by ad type to one of seven per-format agents (banner, native, native splash,
 * splash, interstitial, reward video, float icon) and forwards activity lifecycle, touch and
 * timeout events to them. Callers first call init(), which builds the agents, hooks the
 * application's activity callbacks and installs the SDK init callback. Requests that arrive before
 * AdInitializer reports success are parked (one splash in splashParam, other ads in adParamMap by
 * position id) and replayed from that callback. The load, open and close paths each map the type
 * string to a handler index and then dispatch on that index.
 */
package ad.splash.vivo;

import app.stat.SdkManager;
import app.asset.crypto.Logger;
import ad.controller.AdConfig;
import ad.controller.AdHost;
import ad.controller.AdManager2;
import ad.controller.AdInfo;
import app.ads.view.util.AdInitializer;
import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public class AdDispatcher {
    /**
     * Each agent stays null until init() runs, so every dispatch, lifecycle and timeout method
     * below needs init() to have been called first.
     */
    private BannerAdAgent mVivoAgent;
    private NativeAdManager mVivoNativeAgent;
    private NativeSplashAdHelper mVivoNativeMAgent;
    private VivoSplashLoader mVivoSplashAgent;
    private InterstitialAdController mVivoPlaqueAgent;
    private RewardVideoLoader mVivoVideoAgent;
    private FloatIconAdManager mVivoIconAgent;
    /**
     * Ads requested before SDK init succeeds, keyed by position id, so a second request for the
     * same id replaces the first. The init callback replays this map and then clears it.
     */
    private Map<String, AdInfo> adParamMap;

    /**
     * Held by getInstance(); the constructor is public too, so other instances can exist alongside
     * this one.
     */
    private static AdDispatcher mInstance;
    /**
     * At most one pending splash: a later openSplash before init overwrites an earlier one. The
     * init callback loads it and then resets it to null.
     */
    private AdInfo splashParam;

    public static String TAG = StringDecryptor.decryptString(new byte[]{}, 194);

    private boolean isFirstSplash = true;

    private final int RESUME = 1;

    /**
     * Creates the instance lazily on first call and returns the same object afterwards.
     */
    public static AdDispatcher getInstance() {
        if (mInstance == null) {
            mInstance = new AdDispatcher();
        }
        return mInstance;
    }

    public AdDispatcher() {
        adParamMap = new HashMap<>();
    }

    /**
     * Starts SDK initialization with the app id from the config only when it has not already
     * succeeded, so repeated calls after success do nothing.
     */
    public void initSDK(AdConfig adConfig) {
        if (!AdInitializer.getInstance().isInitSuccess()) {
            AdInitializer.getInstance().init(AdManager2.getAdManager().getApplication(), adConfig.getValue(AdInfo.KEY_APP_ID));
        }
    }

    /**
     * Creates fresh agents on every call, replacing any earlier ones, and registers a new
     * lifecycle callback each time. It always returns true.
     */
    public boolean init() {
        mVivoAgent = new BannerAdAgent();
        mVivoNativeAgent = new NativeAdManager();
        mVivoNativeMAgent = new NativeSplashAdHelper();
        mVivoIconAgent = new FloatIconAdManager();
        mVivoSplashAgent = new VivoSplashLoader();
        mVivoPlaqueAgent = new InterstitialAdController();
        mVivoVideoAgent = new RewardVideoLoader();

        // Only the resumed, paused and destroyed events are forwarded; the other callbacks are
        // left empty.
        SdkManager.getSdkContext().getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                // Identity check against the SDK's current activity, so events from any other
                // activity are ignored.
                if (SdkManager.getSdkContext().getCurrentActivity() == activity) {
                    onResume();
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                if (SdkManager.getSdkContext().getCurrentActivity() == activity) {
                    onPause();
                }
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                if (SdkManager.getSdkContext().getCurrentActivity() == activity) {
                    onDestroy();
                }
            }
        });

        // Runs the deferred work once the SDK reports success: the pending splash first, then
        // every queued ad through loadAD.
        AdInitializer.getInstance().setInitCallback(new AdInitializer.InitCallback2() {
            @Override
            public void onSuccess() {
                if (splashParam != null) {
                    // The same type comparison as in openSplash(AdInfo, String): a match goes to
                    // the splash loader, anything else to the native splash helper.
                    if (TextUtils.equals(splashParam.getAdType(), StringDecoder.decryptString(new byte[]{}, 139))) {
                        mVivoSplashAgent.loadSplash(splashParam.getPosId(), splashParam, null);
                    } else {
                        mVivoNativeMAgent.loadMsg(splashParam);
                    }
                    splashParam = null;
                }
                // Null entries are skipped; each non-null entry goes back through loadAD's type
                // dispatch.
                for (Map.Entry<String, AdInfo> entry : adParamMap.entrySet()) {
                    AdInfo adParam = entry.getValue();
                    if (adParam != null) {
                        loadAD(adParam);
                    }
                }
                // Cleared after the loop so replayed ads are not loaded a second time on a later
                // callback.
                adParamMap.clear();
            }
        });
        return true;
    }

    /**
     * Forwards to the video, splash, native and native splash agents; the banner, interstitial and
     * icon agents receive no resume.
     */
    public void onResume() {
        Logger.logDebugMessage(StringDecryptor.decryptString(new byte[]{}, 153), TAG + StringDecoder.decryptString(new byte[]{}, 117));
        mVivoVideoAgent.onResume();
        mVivoSplashAgent.onResume();
        mVivoNativeAgent.onResume();
        mVivoNativeMAgent.onResume();
    }

    /**
     * The first agent that claims the event stops the chain: interstitial first, then native
     * splash, then banner. The banner agent's result has no effect because nothing follows it.
     */
    public void dispatchTouchEvent(MotionEvent event) {
        if (mVivoPlaqueAgent.handlePendingTouch(event)) {
            return;
        }
        if (mVivoNativeMAgent.dispatchTouchEvent(event)) {
            return;
        }
        if (mVivoAgent.dispatchTouchEvent(event)) {
        }
    }

    /**
     * A null adParam is ignored, but a non-null one must carry a non-null type, because hashCode()
     * is called on it directly.
     */
    public void loadAD(final AdInfo adParam) {
        if (adParam == null) {
            return;
        }
        if (!AdInitializer.getInstance().isInitSuccess()) {
            Log.i(StringDecoder.decryptString(new byte[]{}, 194), TAG + StringDecoder.decryptString(new byte[]{}, 77) + adParam.getAdType());
            // Deferred by position id rather than loaded; the init callback calls loadAD again for
            // it.
            adParamMap.put(adParam.getPosId(), adParam);
            return;
        }

        String adType = adParam.getAdType();
        Log.i(StringDecoder.decryptString(new byte[]{}, 3), TAG + StringDecryptor.decryptString(new byte[]{}, 94) + adType);
        // Resolve the ad type to a handler index by hash, then confirm with equals
        int index;
        // A two-step match: the hash picks a case and equals() confirms it. A different string
        // whose hash happens to collide gets -1 and is ignored. For example, a type hashing to
        // 108417 that equals the expected text gets index 2 and goes to the native manager.
        switch (adType.hashCode()) {
            case -2143881299:
                index = adType.equals(StringDecoder.decryptString(new byte[]{}, 65)) ? 4 : -1;
                break;
            case -1733298371:
                index = adType.equals(StringDecryptor.decryptString(new byte[]{}, 10)) ? 3 : -1;
                break;
            case -1643404568:
                index = adType.equals(StringDecoder.decryptString(new byte[]{}, 144)) ? 6 : -1;
                break;
            case -1396342996:
                index = adType.equals(StringDecoder.decryptString(new byte[]{}, 122)) ? 1 : -1;
                break;
            case -985760068:
                index = adType.equals(StringDecryptor.decryptString(new byte[]{}, 200)) ? 7 : -1;
                break;
            case -895866265:
                index = adType.equals(StringDecoder.decryptString(new byte[]{}, 181)) ? 0 : -1;
                break;
            case 108417:
                index = adType.equals(StringDecryptor.decryptString(new byte[]{}, 105)) ? 2 : -1;
                break;
            case 3226745:
                index = adType.equals(StringDecryptor.decryptString(new byte[]{}, 168)) ? 11 : -1;
                break;
            case 112202875:
                index = adType.equals(StringDecryptor.decryptString(new byte[]{}, 136)) ? 9 : -1;
                break;
            case 115328330:
                index = adType.equals(StringDecryptor.decryptString(new byte[]{}, 28)) ? 5 : -1;
                break;
            case 433879839:
                index = adType.equals(StringDecoder.decryptString(new byte[]{}, 237)) ? 8 : -1;
                break;
            case 2027751386:
                index = adType.equals(StringDecoder.decryptString(new byte[]{}, 246)) ? 10 : -1;
                break;
            default:
                index = -1;
                break;
        }
        // Several indices share a handler. Index 10 can be produced above but has no case here, so
        // it is dropped just like -1.
        switch (index) {
            case 0:
                // This type has no agent: the request is marked as started and finished at once,
                // with nothing loaded.
                adParam.startLoad();
                adParam.finishLoad();
                break;
            case 1:
                mVivoAgent.loadBanner(adParam);
                break;
            // Three distinct types all load through the native manager.
            case 2:
            case 3:
            case 4:
                mVivoNativeAgent.loadAD(adParam);
                break;
            case 5:
            case 6:
                mVivoNativeMAgent.loadMsg(adParam);
                break;
            case 7:
            case 8:
                mVivoPlaqueAgent.loadInterstitialAd(adParam);
                break;
            case 9:
                mVivoVideoAgent.loadAd(adParam);
                break;
            case 11:
                mVivoIconAgent.loadIconAD(adParam);
                break;
            default:
                break;
        }
    }

    /**
     * The isSplash argument is not read. Before init succeeds, the ad is stored as the pending
     * splash with one extra parameter, and init is started with the ad's own app id. The init
     * callback then loads it.
     */
    public void openSplash(final AdInfo adParam, final String isSplash) {
        if (!AdInitializer.getInstance().isInitSuccess()) {
            splashParam = adParam;
            splashParam.putParam(StringDecoder.decryptString(new byte[]{}, 75), StringDecryptor.decryptString(new byte[]{}, 62));
            AdInitializer.getInstance().init(AdManager2.getAdManager().getApplication(), adParam.getAppId());
        } else if (TextUtils.equals(adParam.getAdType(), StringDecoder.decryptString(new byte[]{}, 139))) {
            mVivoSplashAgent.loadSplash(adParam.getPosId(), adParam, null);
        } else {
            mVivoNativeMAgent.loadMsg(adParam);
        }
    }

    /**
     * Builds an AdInfo from the four arguments plus two fixed entries, then follows the same
     * defer-or-load choice as the other overload.
     */
    public void openSplash(final String slotId, final String appId, final String codeId, final String adType) {
        HashMap<String, String> map = new HashMap<>();
        map.put(StringDecoder.decryptString(new byte[]{}, 170), slotId);
        map.put(StringDecoder.decryptString(new byte[]{}, 32), appId);
        map.put(StringDecoder.decryptString(new byte[]{}, 76), codeId);
        map.put(StringDecryptor.decryptString(new byte[]{}, 134), adType);
        map.put(StringDecoder.decryptString(new byte[]{}, 218), StringDecoder.decryptString(new byte[]{}, 165));
        map.put(StringDecryptor.decryptString(new byte[]{}, 72), StringDecoder.decryptString(new byte[]{}, 100));

        AdInfo adParam = new AdInfo(map);
        // The built ad becomes the pending splash, and init starts with the given appId. The init
        // callback picks it up later.
        if (!AdInitializer.getInstance().isInitSuccess()) {
            splashParam = adParam;
            AdInitializer.getInstance().init(AdManager2.getAdManager().getApplication(), appId);
            return;
        }

        // The comparison string here is the same one openAD maps to the splash loader. Any other
        // type goes to the native splash helper.
        if (adType.equals(StringDecryptor.decryptString(new byte[]{}, 207)))
            mVivoSplashAgent.loadSplash(slotId, adParam, null);
        else {
            // Creates the native splash helper if it is missing, so this path still works when
            // init() has not set it. The splash loader branch has no such guard.
            if (mVivoNativeMAgent == null) {
                mVivoNativeMAgent = new NativeSplashAdHelper();
            }
            mVivoNativeMAgent.loadMsg(adParam);
        }
    }

    /**
     * Shows an ad that was requested earlier and hands the AdHost to the agent. This uses the same
     * hash-then-equals dispatch as loadAD, over a smaller set of types. Unmatched types do
     * nothing.
     */
    public void openAD(AdInfo adParam, AdHost ad) {
        String adType = adParam.getAdType();
        Log.i(StringDecoder.decryptString(new byte[]{}, 16), TAG + StringDecoder.decryptString(new byte[]{}, 57) + adType + StringDecoder.decryptString(new byte[]{}, 196) + adParam.getAdName());
        // Resolve the ad type to a handler index by hash, then confirm with equals
        int index;
        switch (adType.hashCode()) {
            case -1643404568:
                index = adType.equals(StringDecoder.decryptString(new byte[]{}, 243)) ? 1 : -1;
                break;
            case -1396342996:
                index = adType.equals(StringDecryptor.decryptString(new byte[]{}, 92)) ? 2 : -1;
                break;
            case -985760068:
                index = adType.equals(StringDecryptor.decryptString(new byte[]{}, 107)) ? 3 : -1;
                break;
            case -895866265:
                index = adType.equals(StringDecryptor.decryptString(new byte[]{}, 207)) ? 0 : -1;
                break;
            case 3226745:
                index = adType.equals(StringDecoder.decryptString(new byte[]{}, 109)) ? 6 : -1;
                break;
            case 112202875:
                index = adType.equals(StringDecoder.decryptString(new byte[]{}, 181)) ? 5 : -1;
                break;
            case 433879839:
                index = adType.equals(StringDecoder.decryptString(new byte[]{}, 165)) ? 4 : -1;
                break;
            default:
                index = -1;
                break;
        }
        switch (index) {
            case 0:
                // Splash ads are loaded and shown in one step here, with the host passed through,
                // unlike loadAD, which passes no host.
                mVivoSplashAgent.loadSplash(adParam.getPosId(), adParam, ad);
                break;
            case 1:
                mVivoNativeMAgent.openSplash(adParam, ad);
                break;
            case 2:
                mVivoAgent.openBanner(adParam, ad);
                break;
            case 3:
            case 4:
                // Both interstitial-family types are shown through the same controller.
                mVivoPlaqueAgent.showLoadedAd(adParam, ad);
                break;
            case 5:
                mVivoVideoAgent.showAd(adParam, ad);
                break;
            case 6:
                mVivoIconAgent.openIconAd(adParam, ad);
                break;
            default:
                break;
        }
    }


    /**
     * Only banner, the two interstitial types, reward video and icon have a close path. Splash and
     * native types fall to -1 and are left untouched.
     */
    public void closeAD(AdInfo adParam) {
        String adType = adParam.getAdType();
        Log.i(StringDecryptor.decryptString(new byte[]{}, 91), TAG + StringDecryptor.decryptString(new byte[]{}, 130) + adType + StringDecryptor.decryptString(new byte[]{}, 211) + adParam.getAdName());
        // Resolve the ad type to a handler index by hash, then confirm with equals
        int index;
        switch (adType.hashCode()) {
            case -1396342996:
                index = adType.equals(StringDecryptor.decryptString(new byte[]{}, 238)) ? 0 : -1;
                break;
            case -985760068:
                index = adType.equals(StringDecoder.decryptString(new byte[]{}, 154)) ? 1 : -1;
                break;
            case 3226745:
                index = adType.equals(StringDecoder.decryptString(new byte[]{}, 227)) ? 4 : -1;
                break;
            case 112202875:
                index = adType.equals(StringDecryptor.decryptString(new byte[]{}, 20)) ? 3 : -1;
                break;
            case 433879839:
                index = adType.equals(StringDecryptor.decryptString(new byte[]{}, 94)) ? 2 : -1;
                break;
            default:
                index = -1;
                break;
        }
        switch (index) {
            case 0:
                mVivoAgent.closeBanner(adParam);
                break;
            case 1:
            case 2:
                // These two types are destroyed rather than just closed, so showing them again
                // needs a fresh load.
                mVivoPlaqueAgent.destroyAd(adParam);
                break;
            case 3:
                mVivoVideoAgent.closeAd(adParam);
                break;
            case 4:
                mVivoIconAgent.closeIconAd(adParam);
                break;
            default:
                break;
        }

    }

    /**
     * Only the native and icon agents release anything on destroy; the others get no call.
     */
    public void onDestroy() {
        mVivoNativeAgent.onDestroy();
        mVivoIconAgent.onDestroy();
    }

    /**
     * Reports true while the reward video agent is loading, which callers can use to consume the
     * back press.
     */
    public boolean onBackPressed() {
        return mVivoVideoAgent.isLoading();
    }

    /**
     * Mirrors onResume, pausing the same four agents.
     */
    public void onPause() {
        Logger.logDebugMessage(StringDecoder.decryptString(new byte[]{}, 58), TAG + StringDecoder.decryptString(new byte[]{}, 157));
        mVivoVideoAgent.onPause();
        mVivoSplashAgent.onPause();
        mVivoNativeAgent.onPause();
        mVivoNativeMAgent.onPause();
    }

    /**
     * The ad is passed to all seven agents, since the caller does not say which one owns it.
     * Interstitial and video remove their copy; the rest clear the timed-out ad.
     */
    public void clearTimeOutAd(AdInfo adParam) {
        mVivoAgent.clearTimeOutAd(adParam);
        mVivoSplashAgent.clearTimeOutAd(adParam);
        mVivoNativeAgent.clearTimeOutAd(adParam);
        mVivoNativeMAgent.clearTimeOutAd(adParam);
        mVivoIconAgent.clearTimeOutAd(adParam);
        mVivoPlaqueAgent.removeAd(adParam);
        mVivoVideoAgent.removeAd(adParam);
    }
}
