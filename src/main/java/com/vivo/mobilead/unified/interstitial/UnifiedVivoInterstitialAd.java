package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;

import com.vivo.mobilead.server.AdServer;
import com.vivo.mobilead.unified.FullScreenAd;
import com.vivo.mobilead.unified.LoadableAd;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

/** An interstitial ad: loads one ad, then shows it over the activity until it is closed. */
public class UnifiedVivoInterstitialAd extends LoadableAd {

    private final Activity activity;
    private final UnifiedVivoInterstitialAdListener listener;
    private final FullScreenAd screen = new FullScreenAd();

    public UnifiedVivoInterstitialAd(Activity activity, AdParams adParams, UnifiedVivoInterstitialAdListener listener) {
        super(adParams);
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    protected void onAdLoaded(AdServer.Ad ad) {
        listener.onAdReady();
    }

    @Override
    protected void onAdFailed(VivoAdError error) {
        listener.onAdFailed(error);
    }

    public void showAd() {
        AdServer.Ad ad = takeLoadedAd();
        if (ad == null) {
            return;
        }
        screen.show(activity, ad, new FullScreenAd.Events() {
            @Override
            public void onShow() {
                listener.onAdShow();
            }

            @Override
            public void onClick() {
                listener.onAdClick();
            }

            @Override
            public void onClose() {
                listener.onAdClose();
            }
        });
    }

    public void destroy() {
        dropLoadedAd();
        screen.close();
    }
}
