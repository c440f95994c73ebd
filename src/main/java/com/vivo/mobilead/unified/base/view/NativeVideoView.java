package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.callback.MediaListener;

/** The media view of a video native ad: it reports its playback to the media listener. */
public class NativeVideoView extends FrameLayout {

    private MediaListener mediaListener;
    private boolean started;
    private boolean playing;

    public NativeVideoView(Context context) {
        super(context);
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void start() {
        if (playing) {
            return;
        }
        playing = true;
        if (mediaListener != null) {
            if (!started) {
                mediaListener.onVideoStart();
            } else {
                mediaListener.onVideoPlay();
            }
        }
        started = true;
    }

    public void pause() {
        if (!playing) {
            return;
        }
        playing = false;
        if (mediaListener != null) {
            mediaListener.onVideoPause();
        }
    }

    public void release() {
        playing = false;
        started = false;
        mediaListener = null;
    }
}
