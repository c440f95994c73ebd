package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Context;

import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.net.ContentLengthRequest;
import com.vivo.mobilead.net.HttpTask;
import com.vivo.mobilead.net.LoadListener;
import com.vivo.mobilead.net.PreloadTask;
import com.vivo.mobilead.net.RequestException;
import com.vivo.mobilead.unified.LoadableAd;
import com.vivo.mobilead.unified.UnifiedAdLoader;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.view.card.BaseRewardView;
import com.vivo.mobilead.util.threads.ThreadUtils;

/**
 * A reward video ad: loads one ad, caches its video and the reward page's file on the SDK's pool,
 * and shows it on a screen of its own, where the SDK's reward page plays it, grants the reward
 * after its reward seconds and ends the ad on close.
 */
public class UnifiedVivoRewardVideoAd extends LoadableAd {

    private final UnifiedVivoRewardVideoAdListener listener;
    private MediaListener mediaListener;
    private AdModel adModel;

    public UnifiedVivoRewardVideoAd(Context context, AdParams adParams, UnifiedVivoRewardVideoAdListener listener) {
        super(adParams, UnifiedAdLoader.TYPE_REWARD);
        this.listener = listener;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    @Override
    protected void onAdLoaded(AdModel ad) {
        adModel = ad;
        listener.onAdReady();
        final String videoUrl = ad.getVideo() == null ? null : ad.getVideo().getUrl();
        ThreadUtils.submitCallable(new PreloadTask(videoUrl, videoUrl, new LoadListener() {
            @Override
            public void onSuccess() {
                try {
                    new HttpTask(new ContentLengthRequest(videoUrl, null)).execute();
                    tellMedia(null);
                } catch (RequestException e) {
                    tellMedia(new VivoAdError(e.getCode(), e.getErrorMessage()));
                }
            }

            @Override
            public void onFailure(AdError error) {
                tellMedia(new VivoAdError(error.getCode(), error.getMessage()));
            }
        }));
    }

    /** The caching's end, told to the media on the main thread: cached, or the error. */
    private void tellMedia(final VivoAdError error) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mediaListener == null) {
                    return;
                }
                if (error == null) {
                    mediaListener.onVideoCached();
                } else {
                    mediaListener.onVideoError(error);
                }
            }
        });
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
