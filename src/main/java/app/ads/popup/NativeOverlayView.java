/*
 * Shows a native ad card centred over a full-screen background drawable. It does this by changing
 * how NativeFeedView adds its body and where the view is placed in the host.
 */
package app.ads.popup;

import app.ads.core.nativead.popup.NativeFeedView;
import app.ads.nativead.NativeAdData;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ly.emhct.vivo.R;

/** A native ad over the whole game: its card in the middle of a dimmed screen. */
public class NativeOverlayView extends NativeFeedView {

    public NativeOverlayView(Context context, NativeAdData adData) {
        super(context, adData);
    }

    @Override
    protected void addBody(LinearLayout body) {
        setBackgroundResource(R.drawable.qia);
        // The body goes straight into this view without super.addBody. It takes the full width and
        // is centred vertically.
        addView(body, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    protected FrameLayout.LayoutParams placement() {
        // Fills the host in both directions, so the background covers the whole screen behind the
        // card.
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
