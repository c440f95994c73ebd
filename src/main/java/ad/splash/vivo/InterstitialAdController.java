/*
 * Loads vivo interstitials per AdInfo id and shows them over the current activity.
 * loadInterstitialAd stores the SDK ad and starts loading. showLoadedAd marks that ad as the one
 * on screen through showing and shownId, and the listener's fail and close callbacks clear them.
 * handlePendingTouch returns that flag, so touches stay away from the game while the ad is up.
 */
package ad.splash.vivo;

import ad.controller.AdHost;
import ad.controller.AdInfo;
import app.stat.SdkManager;

import android.app.Activity;
import android.util.SparseArray;
import android.view.MotionEvent;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;

/** vivo interstitial ads: loads one per request and shows it over the host's activity. */
public class InterstitialAdController {

    private final SparseArray<UnifiedVivoInterstitialAd> ads = new SparseArray<>();
    private boolean showing;
    /**
     * Id of the AdInfo last shown; it only means something while showing is true.
     */
    private int shownId;

    public void loadInterstitialAd(final AdInfo adInfo) {
        Activity activity = SdkManager.getSdkContext().getCurrentActivity();
        AdParams params = new AdParams.Builder(adInfo.getPosId()).build();
        UnifiedVivoInterstitialAd ad = new UnifiedVivoInterstitialAd(activity, params, new UnifiedVivoInterstitialAdListener() {
            @Override
            public void onAdReady() {
                adInfo.onLoaded();
            }

            @Override
            public void onAdFailed(VivoAdError error) {
                // Worked out before the flag is cleared. With id 7 on screen, a failure for 7
                // passes true (a show failure), while a failure for any other id passes false (a
                // load failure).
                boolean failedWhileShowing = showing && shownId == adInfo.getId();
                ads.remove(adInfo.getId());
                adInfo.onAdFailed(failedWhileShowing, "" + error.getCode(), error.getMsg());
                if (failedWhileShowing) {
                    showing = false;
                }
            }

            @Override
            public void onAdShow() {
                adInfo.onShown();
            }

            @Override
            public void onAdClick() {
                adInfo.onAdClicked();
            }

            @Override
            public void onAdClose() {
                showing = false;
                ads.remove(adInfo.getId());
                adInfo.onClosed();
            }
        });
        ads.put(adInfo.getId(), ad);
        ad.loadAd();
    }

    public void showLoadedAd(AdInfo adInfo, AdHost adHost) {
        UnifiedVivoInterstitialAd ad = ads.get(adInfo.getId());
        // Needs both a loaded ad and a live activity on the host; otherwise the request ends in
        // onShowFailed.
        if (ad == null || adHost == null || adHost.getActivity() == null) {
            adInfo.onShowFailed("", "interstitial not loaded");
            return;
        }
        // Set before showAd, so a failure or close that the SDK reports for this ad sees the right
        // id.
        showing = true;
        shownId = adInfo.getId();
        ad.showAd();
    }

    /**
     * Only an ad that is still stored is destroyed and reported closed, so a second call does
     * nothing.
     */
    public void destroyAd(AdInfo adInfo) {
        UnifiedVivoInterstitialAd ad = ads.get(adInfo.getId());
        if (ad != null) {
            ad.destroy();
            ads.remove(adInfo.getId());
            showing = false;
            adInfo.onClosed();
        }
    }

    /**
     * The silent counterpart of destroyAd: it destroys and forgets the ad but leaves showing and
     * the AdInfo untouched.
     */
    public void removeAd(AdInfo adInfo) {
        UnifiedVivoInterstitialAd ad = ads.get(adInfo.getId());
        if (ad != null) {
            ad.destroy();
        }
        ads.remove(adInfo.getId());
    }

    /** While an interstitial is on screen, the game gets no touches. */
    public boolean handlePendingTouch(MotionEvent event) {
        return showing;
    }
}
