package app.ads.nativead;

import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

/** Registers a native ad's bound view with the ad network that served the ad. */
public interface AdViewRegistrar {
    void registerAd(NativeAdViewBinder binder, List<View> clickViews, FrameLayout.LayoutParams originLayoutParams);
}
