/*
 * Loads a full-screen splash ad through the vivo unified splash SDK. Its callbacks go either to a
 * slot-bound AdInfo or, when there is no slot, to global event logging. loadSplash may wait until
 * three seconds after SDK initialisation, then fetchSplashAD builds the request and registers the
 * listener. Ready views are cached per slot, or in mAdView when there is no slot, and shown by
 * openAd. Skip, time-over and failure all end in closeAd, which drops the cache entry and empties
 * the container; openSplash reshows a cached slot view later.
 */
package ad.splash.vivo;

import app.ads.view.util.AdInitializer;
import ad.controller.AdHost;
import ad.controller.AdInfo;
import ad.controller.AdManager2;
import app.util.toast.OrientationUtils;
import app.asset.crypto.Logger;
import app.asset.crypto.MainHandler;
import app.stat.SdkManager;
import app.config.xml.SplashConfig;
import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

public class VivoSplashLoader {
    private static final String TAG = null;
    private UnifiedVivoSplashAd vivoSplashAd;
    /**
     * Only the first loadSplash call on this instance checks the init delay. The flag is cleared
     * before the check, so every later call fetches at once.
     */
    private boolean isFirstTime = true;
    /**
     * Holds the view of the latest ad that has no slot (adInfo null or slot -1). openAd adds it to
     * the container when no host is given.
     */
    private View mAdView;

    /**
     * Maps slot id to ready view. onAdReady fills it and closeAd empties it; a second ready for
     * the same slot replaces the earlier view.
     */
    private SparseArray<View> mAdViewArray = new SparseArray<>();

    public void loadSplash(final String str, final AdInfo adInfo, final AdHost adHost) {
        if (isFirstTime) {
            Logger.logDebugTrace(StringDecryptor.decrypt(new byte[]{}, 26), StringDecoder.decode(new byte[]{}, 141));
            isFirstTime = false;

            // On the first load right after SDK initialisation, postpone the request
            long diff = (System.currentTimeMillis() - AdInitializer.getInstance().getInitTime());
            // Example: init 1200 ms ago gives diff 1200, so the fetch runs 1800 ms later, about
            // 3000 ms after init. A diff of 3000 or more, or a non-positive diff, skips the wait.
            if (diff < 3000 && diff > 0) {
                MainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Logger.logDebugTrace(StringDecryptor.decrypt(new byte[]{}, 246), StringDecoder.decode(new byte[]{}, 48));
                        // The activity is looked up when the runnable fires, so the deferred fetch
                        // uses whichever activity is current then.
                        fetchSplashAD(SdkManager.getSdkContext().getCurrentActivity(), str, adInfo, adHost);
                    }
                }, 3000 - diff);
                // Returning keeps the immediate fetch below from also running.
                return;
            }
        }

        fetchSplashAD(SdkManager.getSdkContext().getCurrentActivity(), str, adInfo, adHost);
    }


    private void fetchSplashAD(Activity activity, final String str, final AdInfo adInfo, final AdHost adHost) {
        // A load with no slot first fills the container with the configured splash view, so the
        // screen is covered while the ad loads. openAd and closeAd later clear it through
        // removeAllViews.
        if (adInfo == null || adInfo.getSlotId() == -1) {
            View view = SplashConfig.getInstance().createView(activity, SplashConfig.getInstance().getForceShow());
            AdManager2.getAdManager().findAdContainer(StringDecryptor.decrypt(new byte[]{}, 130)).addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        Logger.logDebugTrace(StringDecryptor.decrypt(new byte[]{}, 164), StringDecoder.decode(new byte[]{}, 37) + (adInfo != null ? adInfo.getSlotId() : -1));

        AdParams.Builder adParams = new AdParams.Builder(str);
        adParams.setFetchTimeout(3000);

        // Any state that is not portrait is requested as orientation 2.
        if (!OrientationUtils.isPortrait(activity)) {
            adParams.setSplashOrientation(2);
        } else {
            adParams.setSplashOrientation(1);
        }

        vivoSplashAd = new UnifiedVivoSplashAd(activity, new UnifiedVivoSplashAdListener() {
            @Override
            public void onAdReady(View view) {
                Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 198), StringDecryptor.decrypt(new byte[]{}, 78));
                if (adInfo != null && adInfo.getSlotId() != -1) {
                    // The view is cached before showing, so openSplash can show it again until
                    // closeAd drops it.
                    mAdViewArray.put(adInfo.getSlotId(), view);
                    adInfo.onReady();
                    openAd(view, adInfo, adHost);
                } else {
                    mAdView = view;
                    AdInfo.logEvent(StringDecryptor.decrypt(new byte[]{}, 173), AdInfo.AdEvent.READY, str);
                    // Passing a null host sends openAd into its mAdView branch, which was set on
                    // the line above.
                    openAd(view, adInfo, null);
                }
            }

            @Override
            public void onAdClick() {
                Logger.logDebugTrace(StringDecryptor.decrypt(new byte[]{}, 211), StringDecryptor.decrypt(new byte[]{}, 72));

                if (adInfo == null || adInfo.getSlotId() == -1) {
                    AdInfo.logEvent(StringDecoder.decode(new byte[]{}, 17), AdInfo.AdEvent.CLICK, str);
                } else {
                    adInfo.onClick();
                }
            }

            @Override
            public void onAdShow() {
                Logger.logDebugTrace(StringDecryptor.decrypt(new byte[]{}, 157), StringDecoder.decode(new byte[]{}, 17));
                if (adInfo == null || adInfo.getSlotId() == -1) {
                    AdInfo.logEvent(StringDecoder.decode(new byte[]{}, 114), AdInfo.AdEvent.SHOW, str);
                } else {
                    adInfo.onShown();
                }
            }

            @Override
            public void onAdSkip() {
                Logger.logDebugTrace(StringDecryptor.decrypt(new byte[]{}, 76), StringDecryptor.decrypt(new byte[]{}, 196));
                // Skip and time-over are handled the same way: ads with no slot record a dismiss
                // and then a timeout event, slotted ones get onFinish, and both then call closeAd.
                if (adInfo == null || adInfo.getSlotId() == -1) {
                    AdInfo.logEvent(StringDecryptor.decrypt(new byte[]{}, 98), AdInfo.AdEvent.DISMISS, str);
                    AdInfo.logEvent(StringDecryptor.decrypt(new byte[]{}, 67), AdInfo.AdEvent.TIMEOUT, str);
                } else {
                    adInfo.onFinish();
                }
                closeAd(str, adInfo);

            }

            @Override
            public void onAdTimeOver() {
                Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 9), StringDecryptor.decrypt(new byte[]{}, 104));
                if (adInfo == null || adInfo.getSlotId() == -1) {
                    AdInfo.logEvent(StringDecryptor.decrypt(new byte[]{}, 130), AdInfo.AdEvent.DISMISS, str);
                    AdInfo.logEvent(StringDecryptor.decrypt(new byte[]{}, 197), AdInfo.AdEvent.TIMEOUT, str);
                } else {
                    adInfo.onFinish();
                }
                closeAd(str, adInfo);
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                Logger.logDebugTrace(StringDecryptor.decrypt(new byte[]{}, 180), StringDecryptor.decrypt(new byte[]{}, 3) + vivoAdError.getCode() + StringDecoder.decode(new byte[]{}, 236) + vivoAdError.getMsg());
                if (adInfo == null || adInfo.getSlotId() == -1) {
                    AdInfo.logEvent(StringDecoder.decode(new byte[]{}, 183), AdInfo.AdEvent.FAILED, str);
                } else {
                    // The numeric error code becomes a string by concatenation with the empty
                    // string.
                    adInfo.reportError(StringDecryptor.decrypt(new byte[]{}, 109), "", vivoAdError.getCode() + "", vivoAdError.getMsg());
                }
                // Failure also runs closeAd, which removes the fallback view placed for loads with
                // no slot.
                closeAd(str, adInfo);
            }
        }, adParams.build());
        vivoSplashAd.loadAd();
    }

    /**
     * adInfo must not be null, since getSlotId is called on it directly. Only a view cached by
     * onAdReady for a slot and not yet closed is found; otherwise adInfo is notified of an error.
     */
    public void openSplash(AdInfo adInfo, AdHost adHost) {
        View view = mAdViewArray.get(adInfo.getSlotId());
        if (view != null) {
            openAd(view, adInfo, adHost);
        } else {
            adInfo.notifyError(StringDecryptor.decrypt(new byte[]{}, 197), StringDecoder.decode(new byte[]{}, 69), "", "");
        }
    }

    private void openAd(View view, AdInfo adInfo, AdHost adHost) {
        Logger.logInfo(StringDecoder.decode(new byte[]{}, 27), StringDecoder.decode(new byte[]{}, 58) + (adInfo != null ? adInfo.getSlotId() : -1));
        // Emptying the container first removes the fallback view or an earlier ad before the new
        // one is added.
        AdManager2.getAdManager().findAdContainer(StringDecoder.decode(new byte[]{}, 229)).removeAllViews();
        // The host path needs both adInfo and a host. A call with a null host, as from onAdReady
        // when there is no slot, falls through to mAdView.
        if (adInfo != null && adHost != null) {
            adHost.addADView(view, StringDecryptor.decrypt(new byte[]{}, 79));
        } else if (mAdView != null) {
            // addView throws if the view already has a parent, for example when it is still
            // attached elsewhere; the exception is printed and not rethrown.
            try {
                AdManager2.getAdManager().findAdContainer(StringDecoder.decode(new byte[]{}, 94)).addView(mAdView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Logger.logInfo(StringDecryptor.decrypt(new byte[]{}, 190), StringDecryptor.decrypt(new byte[]{}, 224));
        }
    }

    private void closeAd(String str, AdInfo adInfo) {
        Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 154), StringDecoder.decode(new byte[]{}, 69));
        // Slotted ads drop their cached view and release adInfo. Ads with no slot record an error
        // event on every close, even after a normal skip.
        if (adInfo != null && adInfo.getSlotId() != -1) {
            mAdView = mAdViewArray.get(adInfo.getSlotId());
            mAdViewArray.remove(adInfo.getSlotId());
            adInfo.release();
        } else {
            AdInfo.logEvent(StringDecoder.decode(new byte[]{}, 222), AdInfo.AdEvent.ERROR, str);
        }
        AdManager2.getAdManager().findAdContainer(StringDecoder.decode(new byte[]{}, 140)).removeAllViews();
        // After any close, a later openAd with no host finds no view until a fresh onAdReady sets
        // one, and only logs.
        mAdView = null;
    }


    public void clearTimeOutAd(AdInfo adInfo) {
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
