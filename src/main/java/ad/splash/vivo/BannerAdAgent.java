/*
 * Loads vivo banner ads and hands their views to an ad host, keyed by each AdInfo's id. loadBanner
 * builds the SDK ad, stores it and starts loading, while the listener stores the ready view and
 * passes show, click and close on to the AdInfo. openBanner puts the stored view into the host, so
 * it works only after onAdReady. closeBanner, an SDK close, a load failure and clearTimeOutAd all
 * go through remove, which destroys the SDK ad and drops both entries.
 */
package ad.splash.vivo;

import ad.controller.AdHost;
import ad.controller.AdInfo;
import app.stat.SdkManager;

import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

/** vivo banner ads: loads a banner per request, puts its view into the host, closes it. */
public class BannerAdAgent {

    /**
     * The SDK ad per AdInfo id, kept so remove can destroy it.
     */
    private final SparseArray<UnifiedVivoBannerAd> bannerAds = new SparseArray<>();
    /**
     * The ready banner view per AdInfo id; it is present only between onAdReady and remove.
     */
    private final SparseArray<View> bannerViews = new SparseArray<>();

    public void loadBanner(final AdInfo adInfo) {
        AdParams params = new AdParams.Builder(adInfo.getPosId()).build();
        UnifiedVivoBannerAd bannerAd = new UnifiedVivoBannerAd(SdkManager.getSdkContext().getCurrentActivity(), params,
                new UnifiedVivoBannerAdListener() {
                    @Override
                    public void onAdReady(View view) {
                        bannerViews.put(adInfo.getId(), view);
                        adInfo.onLoaded();
                    }

                    @Override
                    public void onAdFailed(VivoAdError error) {
                        // Both entries are gone before the failure is reported, so a later
                        // openBanner for this id ends in onShowFailed.
                        remove(adInfo);
                        adInfo.onLoadFailed("" + error.getCode(), error.getMsg());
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
                        remove(adInfo);
                        adInfo.onClosed();
                    }
                });
        // Stored before loadAd, so any callback that runs remove finds the ad and destroys it.
        bannerAds.put(adInfo.getId(), bannerAd);
        bannerAd.loadAd();
    }

    public void openBanner(AdInfo adInfo, AdHost adHost) {
        // A null view means the load has not finished, has failed, or the banner was already
        // closed; in each case the caller gets onShowFailed.
        View view = bannerViews.get(adInfo.getId());
        if (view == null || adHost == null) {
            adInfo.onShowFailed("", "banner not loaded");
            return;
        }
        adHost.addADView(view, adInfo.getAdName());
    }

    public void closeBanner(AdInfo adInfo) {
        View view = bannerViews.get(adInfo.getId());
        // The view is detached from whatever ViewGroup the host put it in before the SDK ad is
        // destroyed.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        remove(adInfo);
        adInfo.onClosed();
    }

    public void clearTimeOutAd(AdInfo adInfo) {
        // Drops a request the caller gave up on without telling the AdInfo, unlike closeBanner,
        // which reports onClosed.
        remove(adInfo);
    }

    private void remove(AdInfo adInfo) {
        UnifiedVivoBannerAd bannerAd = bannerAds.get(adInfo.getId());
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        bannerAds.remove(adInfo.getId());
        bannerViews.remove(adInfo.getId());
    }

    /** Touches go to the game; the banner view takes its own taps. */
    public boolean dispatchTouchEvent(MotionEvent event) {
        return false;
    }
}
