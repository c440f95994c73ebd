package ad.splash.vivo;

import ad.controller.AdHost;
import ad.controller.AdInfo;
import ad.controller.AdManager2;
import app.ads.nativead.NativeAdData;

import android.view.MotionEvent;

/**
 * vivo native ads shown as a splash ("msg" ads): loaded like the other native ads, then shown by
 * the native view layer as its native splash.
 */
public class NativeSplashAdHelper {

    private final NativeAdManager nativeAdManager = new NativeAdManager();

    public void loadMsg(AdInfo adInfo) {
        nativeAdManager.loadAD(adInfo);
    }

    public void openSplash(AdInfo adInfo, AdHost adHost) {
        NativeAdData adData = adInfo.getNativeData();
        if (adData == null) {
            adInfo.onShowFailed("", "native splash not loaded");
            return;
        }
        AdManager2.getAdManager().getNativeAdManager().showNatSplash(adData);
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
