package app.ads.core.nativead.popup;

import app.ads.nativead.NativeAdData;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** A native ad as a card in the middle of the screen, its media square. */
public class NativeAdView extends NativeFeedView {

    public NativeAdView(Context context, NativeAdData adData) {
        super(context, adData);
    }

    @Override
    protected float mediaAspectRatio() {
        return 1f;
    }

    @Override
    protected FrameLayout.LayoutParams placement() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }
}
