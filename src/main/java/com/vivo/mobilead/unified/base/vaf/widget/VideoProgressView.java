/*
 * Builds a frame of a VideoView, a cropping cover image on top of it and a horizontal progress bar
 * at the bottom, and drives them with three flags: started, paused and ended. play begins the
 * source set through the template's src attribute, pause and resume toggle it, and completion or
 * error end it; release clears started so the source can be played again. While playing, a ticker
 * on the main thread updates the bar and the callback once a second, and playedTime gathers the
 * wall-clock length of each running stretch, with resumedAt marking where the current stretch
 * began.
 */
package com.vivo.mobilead.unified.base.vaf.widget;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.loader.ResourceLoader;
import com.vivo.mobilead.util.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.video.VideoPlayerCallback;

/**
 * The video of a template: plays its source (the template's src) with a cover until it starts and a
 * progress bar, and tells its callback each second of the progress, and of its start, pause, end and errors.
 */
public class VideoProgressView extends NativeViewBase {
    private static final String TAG = "VideoProgressView";
    /**
     * Template attribute keys arrive as integers; the src key is matched by its string hash so
     * setAttribute can catch it before the base view does.
     */
    private static final int KEY_SRC = "src".hashCode();

    private final FrameLayout layout;
    private final VideoView videoView;
    private final ImageView coverView;
    private final ProgressBar progressBar;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private VideoPlayerCallback callback;
    private MediaPlayer player;
    /**
     * Empty until the template sets src, and play does nothing while it is empty.
     */
    private String src = "";
    private String materialId;
    private boolean started;
    private boolean paused;
    private boolean ended;
    private boolean muted;
    private boolean loop;
    private boolean autoPlay;
    private long pausedPosition;
    /**
     * Milliseconds of finished running stretches; each stretch is added once, at pause, end or
     * release, whichever comes first, because each of them checks paused and ended.
     */
    private long playedTime;
    private long resumedAt;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            int duration = getDuration();
            int position = getCurrentPosition();
            if (duration > 0) {
                // Long arithmetic keeps 100 * position from overflowing an int; e.g. 15000 ms of
                // 60000 ms gives 25 on the 0..100 bar. With a duration of zero or less the bar is
                // left as it was.
                progressBar.setProgress((int) (100L * position / duration));
            }
            if (callback != null) {
                // The callback still gets every tick, even before a duration is known.
                callback.onProgress(position, duration);
            }
            // Reposts itself, so it keeps running until stopTicker removes it at pause, end or
            // release.
            handler.postDelayed(this, 1000L);
        }
    };

    public VideoProgressView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        layout = new FrameLayout(context.forViewConstruction());
        videoView = new VideoView(context.forViewConstruction());
        layout.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        coverView = new ImageView(context.forViewConstruction());
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        layout.addView(coverView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(context.forViewConstruction(), null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        layout.addView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        __mNative = layout;
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Kept so later setLoop and setMute calls reach the prepared player; sound and
                // looping chosen before preparation are applied here.
                player = mp;
                applySound();
                mp.setLooping(loop);
                if (callback != null) {
                    callback.onVideoPrepared();
                    callback.onStateChanged(1);
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Ends the running stretch and stops the ticker before the callback hears of the
                // completion.
                end();
                if (callback != null) {
                    callback.onVideoCompletion();
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                LogUtil.w(TAG, "video " + materialId + " failed: " + what + "/" + extra);
                // Read before end so the position where playback failed stays available from
                // getPausedPosition.
                pausedPosition = videoView.getCurrentPosition();
                end();
                if (callback != null) {
                    // The callback gets the player's what and extra codes with an empty message.
                    callback.onVideoError(what, extra, "");
                }
                // True marks the error handled, so the MediaPlayer does not go on to call the
                // completion listener and the VideoView shows no error dialog of its own.
                return true;
            }
        });
    }

    @Override
    public boolean setAttribute(int key, String value) {
        if (key == KEY_SRC) {
            src = value;
            return true;
        }
        return super.setAttribute(key, value);
    }

    public void setPlayerCallback(VideoPlayerCallback callback) {
        this.callback = callback;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
        // Before preparation there is no player yet; the flag is then applied in the prepared
        // listener.
        if (player != null) {
            player.setLooping(loop);
        }
    }

    public void setMute(boolean muted) {
        this.muted = muted;
        applySound();
    }

    private void applySound() {
        if (player != null) {
            float volume = muted ? 0f : 1f;
            player.setVolume(volume, volume);
        }
    }

    /** The video's own size, which its surface takes. */
    public void setVideoWidth(int width) {
        // Only the width changes; the height is taken from the surface's current frame.
        videoView.getHolder().setFixedSize(width, videoView.getHolder().getSurfaceFrame().height());
    }

    public void setVideoHeight(int height) {
        videoView.getHolder().setFixedSize(videoView.getHolder().getSurfaceFrame().width(), height);
    }

    public void setCoverUrl(String url) {
        // An empty url keeps the current cover and loads nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ResourceLoader.getInstance().loadWithListener(url, new ImageLoadCallback() {
            @Override
            public void onBitmapLoaded(String url, Bitmap bitmap) {
                // Sets whatever bitmap the loader delivers, whenever it arrives.
                coverView.setImageBitmap(bitmap);
            }
        });
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public void setProgressVisible(boolean visible) {
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Plays the video from its start, when it has one and has not started yet. */
    public void play() {
        // Runs once per start: a second call while started, or a call with no source, returns at
        // once.
        if (started || TextUtils.isEmpty(src)) {
            return;
        }
        started = true;
        ended = false;
        // The source string is parsed again on each play, so a src changed after release is used
        // the next time.
        videoView.setVideoURI(Uri.parse(src));
        videoView.start();
        resumedAt = System.currentTimeMillis();
        // The first tick runs as soon as the main thread gets to it, then once a second.
        handler.post(ticker);
        if (callback != null) {
            callback.onVideoStart();
        }
    }

    /** Plays on: a paused video resumes; one not started yet plays when it may start by itself. */
    public void start() {
        if (!started) {
            // Without auto play, start before play leaves the video idle; play has to be called.
            if (autoPlay) {
                play();
            }
            return;
        }
        // resume only acts on a paused video, so a started video that is running is left alone.
        resume();
    }

    /** The video began: its cover goes. */
    public void onStarted() {
        coverView.setVisibility(View.GONE);
    }

    public void pause() {
        if (!started || paused) {
            return;
        }
        paused = true;
        videoView.pause();
        // Read after the view is paused so the stored position stands still.
        pausedPosition = videoView.getCurrentPosition();
        if (!ended) {
            // Skipped when the video already ended, since end has counted that stretch; e.g.
            // resumed at 10000 and paused at 14000 adds 4000 ms.
            playedTime += System.currentTimeMillis() - resumedAt;
        }
        stopTicker();
        if (callback != null) {
            callback.onVideoPause();
        }
    }

    public void resume() {
        if (!started || !paused) {
            return;
        }
        paused = false;
        // Cleared so the stretch starting now is counted by the next pause, end or release.
        ended = false;
        videoView.start();
        resumedAt = System.currentTimeMillis();
        handler.post(ticker);
        if (callback != null) {
            callback.onVideoResume();
        }
    }

    public void seekTo(long position) {
        // The position is cut to an int, the millisecond unit VideoView takes.
        videoView.seekTo((int) position);
    }

    /** Stops the video for good. */
    public void release() {
        if (!started) {
            return;
        }
        if (!paused && !ended) {
            playedTime += System.currentTimeMillis() - resumedAt;
        }
        // playedTime is kept across release, so a later play adds onto it rather than starting
        // from zero.
        started = false;
        paused = false;
        stopTicker();
        videoView.stopPlayback();
        if (callback != null) {
            callback.onVideoStopped();
        }
    }

    /** The video failed: its cover shows again. */
    public void showError() {
        coverView.setVisibility(View.VISIBLE);
    }

    /** Playback ended (completed or failed): the played time stops counting. */
    private void end() {
        // Only a running stretch is counted; a paused or already ended video has had its time
        // added.
        if (started && !paused && !ended) {
            playedTime += System.currentTimeMillis() - resumedAt;
        }
        ended = true;
        stopTicker();
    }

    private void stopTicker() {
        handler.removeCallbacks(ticker);
    }

    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    public int getDuration() {
        return videoView.getDuration();
    }

    public long getPausedPosition() {
        return pausedPosition;
    }

    /** How long the video has played, in milliseconds. */
    public long getPlayedTime() {
        // While running, the open stretch is included live: e.g. 4000 counted, resumed at 20000,
        // now 23000 gives 7000.
        return started && !paused && !ended ? playedTime + System.currentTimeMillis() - resumedAt : playedTime;
    }
}
