package com.vivo.mobilead.unified;

import com.vivo.mobilead.server.AdServer;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

/** An ad of the public API that is loaded from the ad network once and then shown. */
public abstract class LoadableAd {

    /** Error code when an ad is to be shown before one has loaded. */
    public static final int CODE_NOT_READY = 402130;

    protected final AdParams adParams;
    private AdServer.Ad loadedAd;

    protected LoadableAd(AdParams adParams) {
        this.adParams = adParams;
    }

    public void loadAd() {
        UnifiedAdLoader.load(adParams, new UnifiedAdLoader.Callback() {
            @Override
            public void onLoaded(AdServer.Ad ad) {
                loadedAd = ad;
                onAdLoaded(ad);
            }

            @Override
            public void onFailed(VivoAdError error) {
                onAdFailed(error);
            }
        });
    }

    protected abstract void onAdLoaded(AdServer.Ad ad);

    protected abstract void onAdFailed(VivoAdError error);

    /** The loaded ad, taken for showing; null (and the listener told) when none has loaded. */
    protected AdServer.Ad takeLoadedAd() {
        AdServer.Ad ad = loadedAd;
        loadedAd = null;
        if (ad == null) {
            onAdFailed(new VivoAdError(CODE_NOT_READY, "ad not ready"));
        }
        return ad;
    }

    protected void dropLoadedAd() {
        loadedAd = null;
    }
}
