/*
 * Loads one banner ad through LoadableAd, builds its view with UnifiedAdLoader.createAdView, and
 * gives that view to the listener in onAdReady. A tap on the body reports a click, and the close
 * mark runs destroy and then reports close. The show is reported once, the first time the view
 * attaches to a window, so it comes only if the media adds the view.
 */
package com.vivo.mobilead.unified.banner;

import app.util.toast.OrientationUtils;

import android.app.Activity;
import android.view.View;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.LoadableAd;
import com.vivo.mobilead.unified.UnifiedAdLoader;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

/** A banner ad: loads one ad and hands its view to the listener; it reports its show once attached. */
public class UnifiedVivoBannerAd extends LoadableAd {

    private final Activity activity;
    private final UnifiedVivoBannerAdListener listener;
    private View adView;

    public UnifiedVivoBannerAd(Activity activity, AdParams adParams, UnifiedVivoBannerAdListener listener) {
        super(adParams, UnifiedAdLoader.TYPE_BANNER);
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    protected void onAdLoaded(AdModel ad) {
        adView = UnifiedAdLoader.createAdView(activity, ad, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                destroy();
                listener.onAdClose();
            }
        });
        UnifiedAdLoader.whenShown(adView, new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
            }
        });
        // The show hook is set before onAdReady, so a listener that attaches the view inside
        // onAdReady still gets onAdShow.
        listener.onAdReady(adView);
    }

    @Override
    protected void onAdFailed(VivoAdError error) {
        listener.onAdFailed(error);
    }

    public void destroy() {
        // adView is null before any load and after an earlier destroy, so removeView can receive
        // null here.
        OrientationUtils.removeView(adView);
        adView = null;
    }
}
