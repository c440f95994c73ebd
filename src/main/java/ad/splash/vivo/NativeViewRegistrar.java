/*
 * Passes the host app's view registration on to the manager. registerAd forwards the binder's
 * view, click views and layout params to NativeAdManager.registerView, together with the
 * listener's AdInfo and the NativeAdData built for it.
 */
package ad.splash.vivo;

import app.ads.nativead.NativeAdData;
import app.ads.nativead.NativeAdViewBinder;
import app.ads.nativead.AdViewRegistrar;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

public class NativeViewRegistrar implements AdViewRegistrar {
    public final NativeAdLoadListener listener;
    public final NativeAdData adData;

    public NativeViewRegistrar(NativeAdLoadListener listener, NativeAdData adData) {
        this.listener = listener;
        this.adData = adData;
    }

    @Override
    public void registerAd(NativeAdViewBinder binder, List<View> clickViews,
                           FrameLayout.LayoutParams originLayoutParams) {
        // The binder's view must be a ViewGroup, or this cast throws before any registration
        // happens.
        listener.manager.registerView((ViewGroup) binder.getView(), clickViews, listener.adInfo,
                originLayoutParams, adData);
    }
}
