package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vivo.mobilead.server.AdServer;
import com.vivo.mobilead.unified.FullScreenAd;
import com.vivo.mobilead.unified.LoadableAd;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

/**
 * A reward video ad: loads one ad and shows it over the activity; when its video has played to
 * the end the reward is verified, and closing it ends the ad.
 */
public class UnifiedVivoRewardVideoAd extends LoadableAd {

    private final UnifiedVivoRewardVideoAdListener listener;
    private final FullScreenAd screen = new FullScreenAd();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            onVideoCompleted();
        }
    };
    private MediaListener mediaListener;
    private boolean playing;

    public UnifiedVivoRewardVideoAd(Context context, AdParams adParams, UnifiedVivoRewardVideoAdListener listener) {
        super(adParams);
        this.listener = listener;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    @Override
    protected void onAdLoaded(AdServer.Ad ad) {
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
        final AdServer.Ad ad = takeLoadedAd();
        if (ad == null) {
            return;
        }
        playing = true;
        screen.show(activity, ad, new FullScreenAd.Events() {
            @Override
            public void onShow() {
                listener.onAdShow();
                if (mediaListener != null) {
                    mediaListener.onVideoStart();
                }
                handler.postDelayed(completion, ad.videoDuration);
            }

            @Override
            public void onClick() {
                listener.onAdClick();
            }

            @Override
            public void onClose() {
                playing = false;
                handler.removeCallbacks(completion);
                listener.onAdClose();
            }
        });
    }

    /** The video has played to its end: the reward is earned. */
    private void onVideoCompleted() {
        if (!playing) {
            return;
        }
        if (mediaListener != null) {
            mediaListener.onVideoCompletion();
        }
        listener.onRewardVerify();
    }
}
