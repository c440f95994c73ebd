/*
 * When the ad is closed, removes its view and data from the manager's id-keyed maps and has the
 * manager stop any held video. Any error in doing so is swallowed.
 */
package ad.splash.vivo;

import ad.controller.AdInfo;

public class AdCloseListener implements AdInfo.AdCloseCallback {
    public final NativeAdLoadListener listener;

    public AdCloseListener(NativeAdLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClose() {
        try {
            listener.manager.mNativeViews.remove(listener.adInfo.getId());
            listener.manager.mNativeBeans.remove(listener.adInfo.getId());
            listener.manager.closeMsg(listener.adInfo);
        } catch (Throwable ignored) {
        }
    }
}
