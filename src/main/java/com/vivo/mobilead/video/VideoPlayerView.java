/*
 * Simulates video playback for an ad. The view shows the ad's first poster image and drives a
 * one-second timer that advances a position counter up to the video's duration, then reports a
 * completed play. bindData loads the poster, and its success callback starts playback and the
 * timer. startPlayback, pause, resume, complete and release move the integer playState through 4
 * (started), 5 (paused), 6 (resumed), 10 (completed) and 11 (released). Every view change is
 * posted to a main-thread handler, and the VideoPlayerCallback hears of start, progress, pause,
 * resume, completion and errors.
 */
package com.vivo.mobilead.video;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.ImageInfo;
import com.vivo.ad.model.VideoInfo;
import com.vivo.ad.view.PosterImageView;
import com.vivo.google.android.exoplayer3.extend.VideoConstant;
import com.vivo.mobilead.model.AdClickData;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.ReportUtils;
import com.vivo.mobilead.util.loader.ResourceLoader;
import com.vivo.mobilead.util.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.threads.SafeRunnable;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class VideoPlayerView extends BaseVideoPlayer {
   /**
    * The tag is the base class's simple name, so log lines from this class carry the base class's
    * tag.
    */
   private static final String TAG = BaseVideoPlayer.class.getSimpleName();
   private PlayStats stats;
   private int bufferPosition;
   /**
    * Starts at 1; isPlaying treats 4 and 6 as playing, pause acts only from those two, and resume
    * acts only from 5.
    */
   private int playState;
   private PosterImageView posterView;
   private VideoPlayerCallback mediaCallback;
   private AdModel adModel;
   private ScheduledExecutorService scheduler;
   private Handler mainHandler;
   /**
    * Simulated position in milliseconds. It is raised by 1000 on the main thread at each tick and
    * compared with durationMs to decide when to complete.
    */
   private int playPosition;
   /**
    * Set from the video info in bindData. It stays 0 when the ad has no video, and then the first
    * tick already satisfies the completion check.
    */
   private int durationMs;
   /**
    * Starts true, so regaining focus before any loss calls resume, which does nothing unless the
    * state is 5.
    */
   private boolean wasPlaying;
   private long lastPosition;
   /**
    * Defaults to 15. getDuration overwrites it with the video's seconds whenever video info
    * exists, and returns it as is when there is none.
    */
   private int durationSeconds;
   private float touchDownY;

   public VideoPlayerView(Context context) {
      super(context);
      VideoConstant.PlayerType playerType = VideoConstant.PlayerType.EXO;
      this.playState = 1;
      this.mainHandler = new Handler(Looper.getMainLooper());
      this.wasPlaying = true;
      this.durationSeconds = 15;
   }

   @Override
   public void bindData(AdModel adModel) {
      this.adModel = adModel;
      ImageInfo imgInfo = adModel.getImageInfo();
      String posterUrl = "";
      // Only the first URL is used. A null info, a null list or an empty list leaves posterUrl
      // empty, so nothing is loaded and the prepared and start callbacks never fire from here.
      if (imgInfo != null && imgInfo.getUrls() != null && imgInfo.getUrls().size() > 0) {
         posterUrl = imgInfo.getUrls().get(0);
      }

      if (!TextUtils.isEmpty(posterUrl)) {
         ResourceLoader.getInstance().loadWithListener(posterUrl, new ImageLoadCallback() {
            @Override
            public void onLoadSuccess(String url, Bitmap bitmap) {
               // A successful load drives the whole start sequence: show the poster, report
               // prepared, then start. Calling startProgressTimer twice is harmless because it
               // creates a scheduler only while none exists.
               VideoPlayerView.this.posterView.setImageBitmap(bitmap);
               if (VideoPlayerView.this.mediaCallback != null) {
                  VideoPlayerView.this.mediaCallback.onVideoPrepared();
               }

               VideoPlayerView.this.startPlayback();
               VideoPlayerView.this.startProgressTimer();
            }

            @Override
            public void onLoadFailed(VivoAdError error) {
               // A failed load is logged and passed on to onVideoError; playback and the timer are
               // never started.
               String str = StringDecryptor.decryptString(new byte[]{}, 26);
               str = str + error.getErrorMsg();
               LogUtil.error(StringDecoder.decodeString(new byte[]{}, 76), str);
               if (VideoPlayerView.this.mediaCallback != null) {
                  VideoPlayerView.this.mediaCallback.onVideoError(40214, 0, error.getErrorMsg());
               }
            }
         });
      }

      VideoInfo videoInfo = adModel.getVideo();
      if (videoInfo != null) {
         // The model holds whole seconds. For example, 15 becomes 15000 ms: ticks report progress
         // at 0 through 14000, and the 16th tick sees 15000 and posts complete, about 15 seconds
         // after the timer starts.
         this.durationMs = videoInfo.getDuration() * 1000;
         this.bufferPosition = videoInfo.getBufferPosition();
         // bufferPosition is raised to at least the duration in milliseconds.
         if (this.bufferPosition < this.durationMs) {
            this.bufferPosition = this.durationMs;
         }
      }
   }

   @Override
   public void initView() {
      this.posterView = new PosterImageView(this.getContext());
      this.posterView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
      // Clicks on the full-size poster are forwarded to this view's performClick, so listeners set
      // on the player receive them.
      this.posterView.setOnADWidgetClickListener(new AdWidgetClickListener() {
         @Override
         public void onClick(View view, AdClickData adClickData) {
            VideoPlayerView.this.performClick();
         }
      });
      this.addView(this.posterView);
      this.setBackgroundColor(Color.BLACK);
      // stats must exist before complete runs, because complete reads all of its fields for the
      // report.
      this.stats = new PlayStats();
      this.initPlayer();
   }

   private void hideControls() {
      try {
         // The state changes at once on the calling thread, which may be the scheduler thread,
         // while the view changes are queued for the main thread.
         this.playState = 11;
         this.mainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
               VideoPlayerView.this.coverView.setVisibility(View.GONE);
               VideoPlayerView.this.setKeepScreenOn(false);
            }
         });
      } catch (Exception exception) {
         LogUtil.error(TAG, "" + exception.getMessage());
      }
   }

   @Override
   public int getCurrentPosition() {
      return this.playPosition;
   }

   @Override
   public int getDuration() {
      // With video info, the seconds are cached in durationSeconds and multiplied by 1000. Without
      // it, the cached value is returned unmultiplied, for example 15 when no video was ever
      // bound.
      return this.adModel != null && this.adModel.getVideo() != null
         ? (this.durationSeconds = this.adModel.getVideo().getDuration()) * 1000
         : this.durationSeconds;
   }

   @Override
   public int getLastCurrentPosition() {
      return (int)this.lastPosition;
   }

   @Override
   public void setNeedLooper(boolean needLooper) {
   }

   /**
    * Completion notifies the callback, reports the play with status 1 and the identifiers held in
    * stats, then releases, which stops the timer and moves the state to 11.
    */
   public void complete() {
      this.playState = 10;
      if (this.mediaCallback != null) {
         this.mediaCallback.onVideoCompletion();
      }

      this.stats.status = 1;
      ReportUtils.reportVideoPlay(this.stats.sourceId, this.stats.token, this.stats.positionId, this.stats.adId, this.stats.status, this.stats.materialId, this.stats.sceneId, this.stats.requestId, null);
      this.release();
   }

   public void startPlayback() {
      // The whole start sequence runs on the main thread because it changes view visibility and
      // the keep-screen-on flag.
      this.mainHandler.post(new SafeRunnable() {
         @Override
         public void safelyRun() {
            try {
               if (VideoPlayerView.this.mediaCallback != null) {
                  VideoPlayerView.this.mediaCallback.onVideoStart();
               }

               VideoPlayerView.this.playState = 4;
               VideoPlayerView.this.coverView.setVisibility(View.GONE);
               VideoPlayerView.this.setKeepScreenOn(true);
               VideoPlayerView.this.startProgressTimer();
            } catch (Exception exception) {
               String str = "";
               str = str + exception.getMessage();
               LogUtil.error(
                  StringDecryptor.decryptString(new byte[]{}, 50), str
               );
            }
         }
      });
   }

   // Advances the position by one second per tick until the configured duration is reached.
   public void startProgressTimer() {
      // The null check makes repeated calls do nothing. stopProgressTimer therefore has to null
      // the field, or resume could never restart ticking.
      if (this.scheduler == null) {
         this.scheduler = Executors.newSingleThreadScheduledExecutor();
         this.scheduler.scheduleAtFixedRate(new SafeRunnable() {
            @Override
            public void safelyRun() {
               // A stopped scheduler triggers release, but this tick still goes on to the position
               // check below.
               if (VideoPlayerView.this.scheduler == null || VideoPlayerView.this.scheduler.isShutdown()) {
                  VideoPlayerView.this.release();
               }

               // Each tick posts its work to the main thread, so callbacks and the position update
               // never run on the scheduler thread.
               if (VideoPlayerView.this.playPosition >= VideoPlayerView.this.durationMs) {
                  VideoPlayerView.this.mainHandler.post(new SafeRunnable() {
                     @Override
                     public void safelyRun() {
                        VideoPlayerView.this.complete();
                        VideoPlayerView.this.mainHandler.removeCallbacks(this);
                     }
                  });
               } else {
                  VideoPlayerView.this.mainHandler.post(new SafeRunnable() {
                     @Override
                     public void safelyRun() {
                        if (VideoPlayerView.this.mediaCallback != null) {
                           // Progress is reported before the increment, so the first report is 0
                           // and the last is durationMs minus 1000.
                           VideoPlayerView.this.mediaCallback.onProgress(VideoPlayerView.this.playPosition, VideoPlayerView.this.getDuration());
                        }
                        VideoPlayerView.this.playPosition += 1000;
                     }
                  });
               }
            }
         }, 0L, 1000L, TimeUnit.MILLISECONDS);
      }
   }

   public void stopProgressTimer() {
      try {
         if (this.scheduler != null) {
            // shutdownNow cancels the fixed-rate task. Nulling the field lets a later
            // startProgressTimer build a fresh scheduler, and any exception during shutdown is
            // ignored.
            this.scheduler.shutdownNow();
            this.scheduler = null;
         }
      } catch (Exception ignored) {
      }
   }

   @Override
   public void onWindowFocusChanged(boolean hasWindowFocus) {
      super.onWindowFocusChanged(hasWindowFocus);
      // On regaining focus, playback resumes only if it was playing when focus was lost. On losing
      // focus, the current state is recorded and a pause is requested.
      if (hasWindowFocus) {
         if (this.wasPlaying) {
            this.resume();
         }
      } else {
         // The state is read before pause because pause would otherwise leave it at 5 once the
         // posted work runs.
         this.wasPlaying = this.isPlaying();
         this.pause();
      }
   }

   @Override
   public void setMediaCallback(VideoPlayerCallback callback) {
      this.mediaCallback = callback;
   }

   @Override
   public void setOnTouchListenerIntercept(final boolean intercept) {
      this.setOnTouchListener(new View.OnTouchListener() {
         @Override
         public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
               case MotionEvent.ACTION_DOWN:
                  // The press position is kept so that release can measure the vertical travel.
                  VideoPlayerView.this.touchDownY = event.getY();
                  break;
               case MotionEvent.ACTION_MOVE:
               case MotionEvent.ACTION_CANCEL:
                  break;
               case MotionEvent.ACTION_UP:
                  float upY = event.getY();
                  // A vertical move of more than 5dp is consumed unless interception is allowed.
                  if (!intercept && Math.abs(upY - VideoPlayerView.this.touchDownY) > DensityUtils.dp2px(
                     VideoPlayerView.this.getContext(), 5.0f
                  )) {
                     return true;
                  }
                  break;
            }
            // Returning false passes the event on to normal handling, such as the click listener.
            return false;
         }
      });
   }

   @Override
   public void pause() {
      this.mainHandler.post(new SafeRunnable() {
         @Override
         public void safelyRun() {
            try {
               // A pause before start, or a repeated pause, is ignored, because only states 4 and
               // 6 lead here.
               if (VideoPlayerView.this.playState == 4 || VideoPlayerView.this.playState == 6) {
                  if (VideoPlayerView.this.mediaCallback != null) {
                     VideoPlayerView.this.mediaCallback.onVideoPause();
                  }

                  VideoPlayerView.this.coverView.setVisibility(View.GONE);
                  VideoPlayerView.this.playState = 5;
                  VideoPlayerView.this.setKeepScreenOn(false);
                  // Stopping the timer freezes playPosition, so a later resume continues counting
                  // from the same position.
                  VideoPlayerView.this.stopProgressTimer();
               }
            } catch (Exception e) {
               String str = "";
               str = str + e.getMessage();
               LogUtil.error(StringDecryptor.decryptString(new byte[]{}, 184), str);
            }
         }
      });
   }

   @Override
   public void release() {
      // Release clears lastPosition, stops the timer and marks the state 11. Neither pause nor
      // resume acts on state 11, so nothing restarts the timer afterwards.
      this.lastPosition = 0L;
      this.stopProgressTimer();
      this.hideControls();
   }

   @Override
   public void resume() {
      this.mainHandler.post(new SafeRunnable() {
         @Override
         public void safelyRun() {
            try {
               // Only a paused player resumes. Moving to 6 makes isPlaying true again and lets a
               // later pause act.
               if (VideoPlayerView.this.playState == 5) {
                  if (VideoPlayerView.this.mediaCallback != null) {
                     VideoPlayerView.this.mediaCallback.onVideoResume();
                  }

                  VideoPlayerView.this.coverView.setVisibility(View.GONE);
                  VideoPlayerView.this.playState = 6;
                  VideoPlayerView.this.setKeepScreenOn(true);
                  VideoPlayerView.this.startProgressTimer();
               }
            } catch (Exception exception) {
               String str = "";
               str = str + exception.getMessage();
               LogUtil.error(StringDecryptor.decryptString(new byte[]{}, 26), str);
            }
         }
      });
   }

   public boolean isPlaying() {
      // Both the started state and the resumed state count as playing, and this is what
      // onWindowFocusChanged records on focus loss.
      return this.playState == 4 || this.playState == 6;
   }
}
