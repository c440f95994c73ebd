package com.vivo.mobilead.unified;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.net.AdListLoader;
import com.vivo.mobilead.net.ResponseListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.threads.ThreadUtils;

import java.util.HashMap;
import java.util.List;

/**
 * An ad of the public API that is loaded once and then shown: the SDK's ad list request
 * ({@link AdListLoader}) runs on the SDK's pool, and this is its answer, taken on the main thread
 * within the params' fetch timeout.
 */
public abstract class LoadableAd implements ResponseListener {

    /** Error code when an ad is to be shown before one has loaded. */
    public static final int CODE_NOT_READY = 402130;

    protected final AdParams adParams;
    private final int adType;
    private AdModel loadedAd;
    private boolean answered;
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            answer(null, new VivoAdError(UnifiedAdLoader.CODE_TIMEOUT, "fetch timeout"));
        }
    };

    /** adType: the ad list request's type for this kind of ad (see {@link UnifiedAdLoader}). */
    protected LoadableAd(AdParams adParams, int adType) {
        this.adParams = adParams;
        this.adType = adType;
    }

    public void loadAd() {
        answered = false;
        if (adParams.getFetchTimeout() > 0) {
            ThreadUtils.postMainDelayed(timeout, adParams.getFetchTimeout());
        }
        ThreadUtils.submitCallable(new AdListLoader(adParams.getPositionId(), "", adType, adParams.getNativeExpressWidth(), 0,
                0, 0, adParams.getPositionId(), null, new HashMap<String, String>(), this, adParams.getSplashOrientation(), -1, "", "", 0, 1));
    }

    /** The first ad of the list is loaded; an empty list fails as the parser fails a missing one. */
    @Override
    public void onSuccess(List<AdModel> ads) {
        answer(ads == null || ads.isEmpty() ? null : ads.get(0), new VivoAdError(402121, ""));
    }

    @Override
    public void onFailure(int code, String message) {
        answer(null, new VivoAdError(code, message));
    }

    private void answer(final AdModel ad, final VivoAdError error) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (answered) {
                    return;
                }
                answered = true;
                ThreadUtils.removeMainCallback(timeout);
                loadedAd = ad;
                if (ad != null) {
                    onAdLoaded(ad);
                } else {
                    onAdFailed(error);
                }
            }
        });
    }

    protected abstract void onAdLoaded(AdModel ad);

    protected abstract void onAdFailed(VivoAdError error);

    /** The loaded ad, taken for showing; null (and the listener told) when none has loaded. */
    protected AdModel takeLoadedAd() {
        AdModel ad = loadedAd;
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
