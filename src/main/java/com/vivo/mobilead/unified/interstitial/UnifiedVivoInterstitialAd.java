/*
 * Wraps one interstitial ad. Load results reach the listener. showAd takes the loaded ad and shows
 * it in an InterstitialAdDialog on the stored activity. destroy drops the ad and dismisses the
 * dialog without reporting a close.
 */
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdClickData;
import com.vivo.mobilead.unified.LoadableAd;
import com.vivo.mobilead.unified.UnifiedAdLoader;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;

/** An interstitial ad: loads one ad, then shows it in its dialog over the activity until it is closed. */
public class UnifiedVivoInterstitialAd extends LoadableAd {

    private final Activity activity;
    private final UnifiedVivoInterstitialAdListener listener;
    /**
     * Null until showAd gets an ad; each later successful showAd replaces it.
     */
    private InterstitialAdDialog dialog;

    public UnifiedVivoInterstitialAd(Activity activity, AdParams adParams, UnifiedVivoInterstitialAdListener listener) {
        super(adParams, UnifiedAdLoader.TYPE_INTERSTITIAL);
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    protected void onAdLoaded(AdModel ad) {
        listener.onAdReady();
    }

    @Override
    protected void onAdFailed(VivoAdError error) {
        listener.onAdFailed(error);
    }

    public void showAd() {
        AdModel ad = takeLoadedAd();
        if (ad == null) {
            return;
        }
        // The request's source append is passed to the dialog as its code id. Clicks reach the
        // listener only as onAdClick, without their click data.
        dialog = new InterstitialAdDialog(activity, ad, adParams.getSourceAppend(), new AdWidgetClickListener() {
            @Override
            public void onClick(View view, AdClickData clickData) {
                listener.onAdClick();
            }
        });
        // Any dismissal of the dialog is reported as onAdClose, whether the user caused it or not.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                listener.onAdClose();
            }
        });
        dialog.show();
        listener.onAdShow();
    }

    public void destroy() {
        dropLoadedAd();
        if (dialog != null) {
            // The dismiss listener is cleared first, so a destroy does not report onAdClose.
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }
    }
}
