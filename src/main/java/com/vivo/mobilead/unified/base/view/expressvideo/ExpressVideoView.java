/*
 * Wraps a supplied video player view in a native express ad view and forwards the player's
 * callbacks to the inherited media listener. The constructor adds the player, registers
 * videoListener and starts playback right away only on Wi-Fi. Each start callback also sends a
 * play report carrying the native-express scene type, the ad and report ids, the source and the
 * bidding flag. destroy hands cleanup to the player.
 */
package com.vivo.mobilead.unified.base.view.expressvideo;

import lib.video.player.core.view.AdRequest;
import lib.video.player.core.view.VideoStateListener;
import lib.video.player.model.error.VideoError;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import app.text.decrypt.StringDecryptor;

import com.vivo.mobilead.parser.BaseParser;
import com.vivo.mobilead.unified.IBidding;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.util.NetworkTypeHelper;
import com.vivo.mobilead.util.ReportUtils;

public class ExpressVideoView extends VivoNativeExpressView {
    private AdRequest videoPlayer;
    private String adId;
    private String reportId;
    private String adSource;
    /**
     * True whenever a bidding callback was passed to the constructor; it is sent with every play
     * report.
     */
    private boolean bidding;

    public ExpressVideoView(Context context, AdRequest videoPlayer, String adId, String reportId, String adSource, IBidding iBidding) {
        super(context, null, iBidding);
        this.videoPlayer = videoPlayer;
        this.adId = adId;
        this.reportId = reportId;
        this.adSource = adSource;
        this.bidding = iBidding != null;

        // With a null player the view stays empty and no listener is registered, so no media
        // callbacks can ever fire.
        if (videoPlayer != null) {
            setBackgroundColor(Color.WHITE);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            addView(videoPlayer, params);
            videoPlayer.setVideoStateListener(videoListener);
            // Autoplay happens only on Wi-Fi; on any other network type the player is added but
            // not started here.
            if (NetworkTypeHelper.getNetworkType(context) == NetworkTypeHelper.NETWORK_WIFI) {
                videoPlayer.play();
            }
        }
    }

    /**
     * Field initializers run after super() returns but before the rest of the constructor body, so
     * this listener is already set when the constructor registers it.
     */
    private VideoStateListener videoListener = new VideoStateListener() {
        @Override
        public void onVideoReady(AdRequest v, long position) {

        }

        @Override
        public void onVideoStart(AdRequest v) {
            // mediaListener may not be set yet, so every forwarding callback checks it first and
            // otherwise drops the event.
            if (mediaListener != null) {
                mediaListener.onVideoStart();
            }
            String adSceneType = String.valueOf(BaseParser.AdSceneType.NATIVE_EXPRESS);
            // The report is sent even when no media listener is set, once per start callback the
            // player delivers.
            ReportUtils.reportPlayEvent(StringDecryptor.decrypt(new byte[]{}, 101),
                    adSceneType, adId, reportId, adSource, 1, bidding);
        }

        @Override
        public void onVideoPause(AdRequest v) {
            if (mediaListener != null) {
                mediaListener.onVideoPause();
            }
        }

        @Override
        public void onVideoComplete(AdRequest v) {
            if (mediaListener != null) {
                mediaListener.onVideoCompletion();
            }
        }

        @Override
        public void onVideoError(AdRequest v, VideoError error) {
            if (mediaListener != null) {
                // Falls back to code -1 with an empty message when the player supplies no error
                // object.
                VivoAdError adError = new VivoAdError(-1, "");
                if (error != null) {
                    adError = new VivoAdError(error.getCode(), error.getMessage());
                }
                mediaListener.onVideoError(adError);
            }
        }

        @Override
        public void onVideoInit(AdRequest v) {

        }

        @Override
        public void onVideoLoading(AdRequest v) {

        }

        @Override
        public void onVideoPageClose(AdRequest v) {

        }

        @Override
        public void onVideoPageOpen(AdRequest v) {

        }

        @Override
        public void onVideoCached(AdRequest v) {

        }
    };

    /**
     * Releases the player; when no player was given this does nothing.
     */
    @Override
    public void destroy() {
        if (videoPlayer != null) {
            videoPlayer.destroy();
        }
    }
}
