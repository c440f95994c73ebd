package ad.splash.vivo;

import ad.controller.AdHost;
import ad.controller.AdInfo;
import app.ads.nativead.NativeAdData;
import app.ads.nativead.NativeAdViewBinder;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * vivo native ads shown as a splash ("msg" ads): loaded like the other native ads, then shown in a
 * full-screen view that is registered with the network.
 */
public class NativeSplashAdHelper {

    private final NativeAdManager nativeAdManager = new NativeAdManager();

    public void loadMsg(AdInfo adInfo) {
        nativeAdManager.loadAD(adInfo);
    }

    public void openSplash(AdInfo adInfo, AdHost adHost) {
        NativeAdData adData = adInfo.getNativeData();
        Activity activity = adHost == null ? null : adHost.getActivity();
        if (adData == null || activity == null) {
            adInfo.onShowFailed("", "native splash not loaded");
            return;
        }
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(activity);
        title.setText(adData.getTitle());
        root.addView(title);
        TextView desc = new TextView(activity);
        desc.setText(adData.getDesc());
        root.addView(desc);
        TextView button = new TextView(activity);
        button.setText(adData.getButtonText());
        root.addView(button);
        List<View> clickViews = new ArrayList<>();
        clickViews.add(button);
        adHost.addADView(root, adInfo.getAdName());
        adData.registerView(new NativeAdViewBinder.ViewBinderBuilder(root).build(), clickViews,
                new FrameLayout.LayoutParams(-1, -1));
    }

    public boolean dispatchTouchEvent(MotionEvent event) {
        return false;
    }

    public void clearTimeOutAd(AdInfo adInfo) {
        nativeAdManager.clearTimeOutAd(adInfo);
    }

    public void onResume() {
        nativeAdManager.onResume();
    }

    public void onPause() {
        nativeAdManager.onPause();
    }
}
