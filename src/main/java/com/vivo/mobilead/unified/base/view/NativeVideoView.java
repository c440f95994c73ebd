/*
 * Hosts the SDK's video player across the whole frame and turns its callbacks into media listener
 * events. Start, pause, resume (as play), completion and error are passed on, while prepared,
 * progress and stopped are dropped. Start, pause and release go straight to the player. Each
 * callback reads the listener field when it fires, so the listener can be set or replaced at any
 * time, and events before one is set are lost.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.video.VideoPlayerCallback;
import com.vivo.mobilead.video.VideoPlayerView;

/** The media view of a video native ad: it plays the ad in the SDK's video player and forwards the player's callbacks to the media listener. */
public class NativeVideoView extends FrameLayout {

    private final VideoPlayerView player;
    private MediaListener mediaListener;

    public NativeVideoView(Context context) {
        super(context);
        player = new VideoPlayerView(context);
        addView(player, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        player.setMediaCallback(new VideoPlayerCallback() {
            @Override
            public void onVideoPrepared() {
            }

            @Override
            public void onVideoStart() {
                if (mediaListener != null) mediaListener.onVideoStart();
            }

            @Override
            public void onProgress(long position, long duration) {
            }

            @Override
            public void onVideoPause() {
                if (mediaListener != null) mediaListener.onVideoPause();
            }

            @Override
            public void onVideoResume() {
                if (mediaListener != null) mediaListener.onVideoPlay();
            }

            @Override
            public void onVideoCompletion() {
                if (mediaListener != null) mediaListener.onVideoCompletion();
            }

            @Override
            public void onVideoStopped() {
            }

            @Override
            public void onVideoError(int what, int extra, String message) {
                // The error keeps the player's what code and message; the extra code is not passed
                // on.
                if (mediaListener != null) mediaListener.onVideoError(new VivoAdError(what, message));
            }
        });
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    /** Plays the ad's video: the player starts once the ad's poster has loaded. */
    public void bindData(AdModel adModel) {
        player.bindData(adModel);
    }

    /** Plays on after a pause. */
    public void start() {
        // Maps to the player's resume, so it continues a paused video rather than beginning a
        // first play.
        player.resume();
    }

    public void pause() {
        player.pause();
    }

    public void release() {
        player.release();
    }
}
