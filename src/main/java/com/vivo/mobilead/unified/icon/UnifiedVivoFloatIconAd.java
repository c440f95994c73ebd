/*
 * Wraps one floating icon ad. The loader's result reaches the listener as ready or failed. showAd
 * takes the loaded ad, builds its view with click and close handlers, and adds it to the
 * activity's content at the given offsets. Closing from the view calls destroy first, which
 * detaches the view and drops any ad still held, and only then tells the listener onAdClose.
 */
package com.vivo.mobilead.unified.icon;

import app.util.toast.OrientationUtils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.LoadableAd;
import com.vivo.mobilead.unified.UnifiedAdLoader;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

/** A floating icon ad: loads one ad and shows it as a small view at a place of the activity. */
public class UnifiedVivoFloatIconAd extends LoadableAd {

    private final UnifiedVivoFloatIconAdListener listener;
    /**
     * Null until showAd builds a view, and cleared again by destroy.
     */
    private View iconView;

    public UnifiedVivoFloatIconAd(Context context, AdParams adParams, UnifiedVivoFloatIconAdListener listener) {
        super(adParams, UnifiedAdLoader.TYPE_ICON);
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

    public void showAd(Activity activity, int left, int top) {
        AdModel ad = takeLoadedAd();
        // When takeLoadedAd yields no ad, showAd returns without showing anything or telling the
        // listener.
        if (ad == null) {
            return;
        }
        iconView = UnifiedAdLoader.createAdView(activity, ad, new View.OnClickListener() {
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
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Negative offsets are clamped to zero, so left -20 and top 50 place the icon at 0, 50.
        lp.leftMargin = Math.max(left, 0);
        lp.topMargin = Math.max(top, 0);
        activity.addContentView(iconView, lp);
        listener.onAdShow();
    }

    public void destroy() {
        OrientationUtils.removeView(iconView);
        iconView = null;
        dropLoadedAd();
    }
}
