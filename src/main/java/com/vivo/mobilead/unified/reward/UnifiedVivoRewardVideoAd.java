package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Context;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.server.AdServer;
import com.vivo.mobilead.unified.LoadableAd;
import com.vivo.mobilead.unified.UnifiedAdLoader;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.view.card.BaseRewardView;

/**
 * A reward video ad: loads one ad and shows it on a screen of its own, where the
 * SDK's reward page plays it, grants the reward after its reward seconds and ends the ad on close.
 */
public class UnifiedVivoRewardVideoAd extends LoadableAd {

    private final UnifiedVivoRewardVideoAdListener listener;
    private MediaListener mediaListener;
    private AdModel adModel;

    public UnifiedVivoRewardVideoAd(Context context, AdParams adParams, UnifiedVivoRewardVideoAdListener listener) {
        super(adParams);
        this.listener = listener;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    @Override
    protected void onAdLoaded(AdServer.Ad ad) {
        adModel = UnifiedAdLoader.toAdModel(ad);
        listener.onAdReady();
        if (mediaListener != null) {
            mediaListener.onVideoCached();
        }
    }

    @Override
    protected void onAdFailed(VivoAdError error) {
        listener.onAdFailed(error);
    }

    public void showAd(Activity activity) {
        if (takeLoadedAd() == null) {
            return;
        }
        RewardVideoActivity.show(activity, this);
    }

    AdModel getAdModel() {
        return adModel;
    }

    /** Binds the reward page of the screen that shows this ad to the ad and to the media's listeners. */
    void bindRewardView(BaseRewardView rewardView) {
        rewardView.setRewardVideoAdListener(listener);
        rewardView.setMediaListener(mediaListener);
        rewardView.bindAdData(adModel, null, adParams.getSourceAppend(), 0, 0);
    }
}
