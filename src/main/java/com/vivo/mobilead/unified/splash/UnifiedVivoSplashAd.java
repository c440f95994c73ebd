/*
 * Loads one splash ad through the LoadableAd base and reports each stage to a
 * UnifiedVivoSplashAdListener. When the load succeeds, the override builds the ad's view, wires
 * its two click listeners and a show hook to the listener, and then hands the view out through
 * onAdReady. A failed load is passed straight to the listener.
 */
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.view.View;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.LoadableAd;
import com.vivo.mobilead.unified.UnifiedAdLoader;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

/** A splash ad: loads one ad and hands its view to the listener; the close mark skips it. */
public class UnifiedVivoSplashAd extends LoadableAd {

    /**
     * Only used as the context that the ad's view is built in.
     */
    private final Activity activity;
    /**
     * Receives every callback of this ad.
     */
    private final UnifiedVivoSplashAdListener listener;

    public UnifiedVivoSplashAd(Activity activity, UnifiedVivoSplashAdListener listener, AdParams adParams) {
        // The base class loads the ad as a splash type, and the two overrides below receive the
        // outcome.
        super(adParams, UnifiedAdLoader.TYPE_SPLASH);
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    protected void onAdLoaded(AdModel ad) {
        View view = UnifiedAdLoader.createAdView(activity, ad, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdSkip();
            }
        });
        // The show hook is registered before onAdReady hands the view out, so it is in place
        // whatever the listener then does with the view.
        UnifiedAdLoader.whenShown(view, new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
            }
        });
        listener.onAdReady(view);
    }

    @Override
    protected void onAdFailed(VivoAdError error) {
        listener.onAdFailed(error);
    }
}
