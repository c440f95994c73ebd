/*
 * Runs a full-screen rewarded video ad built from a virtual-view template. bindAdData reads the ad
 * config, finds named widgets in the renderer's view tree, wires the player and a
 * NativeCardController for the end layout, and starts playback. Player events reach
 * videoPlayListener, which keeps the countdown current, grants the reward once, detects stalls and
 * starts end-of-video handling. Template events come through process, widget interactions through
 * the AdInteractable callbacks, and overlay or dialog actions through presenter and dialog
 * listeners. These paths share flags such as rewardGranted, progressReady, pendingResume,
 * dialogShowing and finishing, and each one ends in the ReportUtils and AdReporter calls.
 */
package com.vivo.mobilead.unified.base.view.card;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.vivo.ad.adapter.DialogAdapter;
import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.VideoInfo;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.AdDialog;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.IContainer;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.event.EventData;
import com.vivo.advv.vaf.virtualview.event.IEventProcessor;
import com.vivo.advv.vaf.virtualview.view.image.ImageBase;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;
import com.vivo.advv.vaf.virtualview.view.line.NativeLine;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.model.AdClickData;
import com.vivo.mobilead.model.AdRenderer;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.RequestConfig;
import com.vivo.mobilead.nnative.NativeHelper;
import com.vivo.mobilead.parser.BaseParser;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.codes.CodeMessages;
import com.vivo.mobilead.unified.base.vaf.AdInteractable;
import com.vivo.mobilead.unified.base.vaf.VafUtils;
import com.vivo.mobilead.unified.base.vaf.widget.AdDetailView;
import com.vivo.mobilead.unified.base.vaf.widget.InteractView;
import com.vivo.mobilead.unified.base.vaf.widget.StarRatingView;
import com.vivo.mobilead.unified.base.view.SwitchImageView;
import com.vivo.mobilead.unified.base.vaf.widget.VideoProgressView;
import com.vivo.mobilead.unified.base.view.CountdownPresenter;
import com.vivo.mobilead.unified.base.view.SimplePresenter;
import com.vivo.mobilead.unified.base.view.TipView;
import com.vivo.mobilead.unified.base.view.h5.NativeCardController;
import com.vivo.mobilead.unified.base.view.h5.WebCallback;
import com.vivo.mobilead.unified.base.view.overlay.AdPresenter;
import com.vivo.mobilead.unified.base.view.overlay.action.ActionListener;
import com.vivo.mobilead.unified.base.view.overlay.data.ActionData;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.util.AdClickUtil;
import com.vivo.mobilead.util.AdReporter;
import com.vivo.mobilead.util.AdStyleUtil;
import com.vivo.mobilead.util.AdTimer;
import com.vivo.mobilead.util.AdUtils;
import com.vivo.mobilead.util.AppInstallChecker;
import com.vivo.mobilead.util.CharsetUtil;
import com.vivo.mobilead.util.DownloadHelper;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.NetworkTypeHelper;
import com.vivo.mobilead.util.ReportUtils;
import com.vivo.mobilead.util.ResourceUtils;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.mobilead.util.ViewLocationUtil;
import com.vivo.mobilead.util.threads.SafeRunnable;
import com.vivo.mobilead.video.VideoPlayerCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Adds the renderer's root view as a child. It registers itself with the template's event manager
 * for event type 0 and acts as the interact widget's listener, so template taps, slides and widget
 * clicks all end up in this class.
 */
public class RewardVideoAdView extends BaseRewardView implements IEventProcessor, AdInteractable {
   /**
    * Cached from onProgress and used wherever progressView may already be null after
    * releaseVideoView.
    */
   public long videoDuration;
   public MediaListener mediaListener;
   public UnifiedVivoRewardVideoAdListener rewardAdListener;
   public ViewBase endCardView;
   public VideoProgressView progressView;
   public AdDetailView detailView;
   private NativeText titleText;
   private NativeImage titleImage;
   private NativeImage soundIcon;
   private NativeText tipText;
   private NativeText timeText;
   private NativeLine dividerLine;
   public InteractView interactView;
   public SwitchImageView volumeSwitch;
   public AdModel adData;
   public BackUrlInfo backUrlInfo;
   /**
    * Created fresh by each startPolling call; shut down either by the polling task itself once
    * playback has moved or by stopPlayback.
    */
   private ScheduledExecutorService scheduler;
   public String sourceAppend;
   private boolean videoExitReported;
   public int requestCode;
   private boolean windowFocused;
   public String adRequestId;
   private String pageTag;
   private int touchRawX;
   private int touchRawY;
   private String landingUrl;
   public boolean completionReported;
   /**
    * Show mode from config that picks which path reports exposure: 0 uses startCountdown from the
    * poll, 1 uses reportAdShow from the poll, 2 uses reportAdShow at video start, 3 uses
    * reportAdShow on first pre-draw. startVideoPlayback forces it to 0 unless the ad style is 9
    * with a non-empty video URL.
    */
   private int adStatus;
   private boolean videoError;
   private boolean rewardFlag;
   public boolean dialogShowing;
   public boolean closeEnabled;
   private boolean pendingResume;
   private AdDialog dialog;
   /**
    * Player position saved on a video error, so that resume can seek back to it after a pending
    * restart.
    */
   private long resumePosition;
   public long currentPosition;
   private boolean playableAd = false;
   public boolean muted = false;
   private boolean videoEnded = false;
   private boolean endCardLoadFailed = false;
   private boolean endCardLoaded = false;
   /**
    * Set to true at most once per view and never reset in this class, so onRewardVerify fires at
    * most once across the time, completion and tap paths.
    */
   public volatile boolean rewardGranted = false;
   /**
    * Becomes true once playback passes completionPercent of the duration or the video fails;
    * handleBack then shows the overlay instead of ending the video.
    */
   private boolean progressThresholdReached = false;
   public boolean endCardReady = false;
   /**
    * These three defaults are overwritten in bindAdData when the ad has an AdConfig.
    */
   private int completionPercent = 80;
   private int progressInterval = 5;
   private int rewardSeconds = 30;
   /**
    * Progress ticks counted for the stall check, which runs on every progressInterval-th tick and
    * compares with lastPosition.
    */
   private int tickCount = 0;
   private long lastPosition = 0L;
   private int remainSeconds = 0;
   private Handler mainHandler = new Handler(Looper.getMainLooper());
   /**
    * Seconds pauseOrResume waits before calling showControl on the end layout; 0 shows it at once.
    */
   private long delaySeconds = 0L;
   /**
    * Gate for process: while false, template events are swallowed without action. It is set by
    * prepare, error and the end-of-video timer, and cleared on bind and in the final 500 ms.
    */
   private boolean progressReady = false;
   private boolean clickEnabled = true;
   private boolean startReported = false;
   /**
    * Recorded by pauseOrResume; handleExit reads it to choose between resuming a playable ad and
    * finishing the activity.
    */
   private boolean finishing = false;
   private boolean showProgressBar = true;
   public long playStartTime = 0L;
   public int clickResult;
   /**
    * Passed to DownloadHelper with every click this view opens. Playable ads pause and show the
    * end controller instead of leaving, and direct-jump ads open the ad page.
    */
   private DownloadHelper.Callback clickCallback = new DownloadHelper.Callback() {
      @Override
      public void onHandled(AdModel model) {
         if (playableAd) {
            pauseOrResume(false, 1);
         } else {
            openAdPage(false, 1);
         }
      }

      // Returns true when this view took over the click itself, false to let the helper proceed. A
      // playable ad is checked first and then a direct jump; each of these returns.
      @Override
      public boolean onIntercept(AdModel model) {
         if (playableAd) {
            pauseOrResume(false, 1);
            return true;
         }
         if (model.isDirectJump()) {
            rewardFlag = true;
            openAdPage(false, 1);
            return true;
         }
         AdAppInfo appInfo = model.getAppInfo();
         if (playableAd && appInfo != null && appInfo.getOpenType() == 1) {
            pauseOrResume(false, 1);
            return true;
         }
         if (appInfo != null && appInfo.getOpenType() == 1 && model.isDirectJump() && !AdClickUtil.isAppInstalled(context, appInfo.getPackageName())) {
            rewardFlag = true;
            openAdPage(false, 1);
            return true;
         }
         return false;
      }
   };
   /**
    * Both dialog listeners are shared by the presenter overlay and the DialogAdapter dialog, so
    * every dialog pauses playback while shown and resumes it on dismissal.
    */
   private DialogInterface.OnShowListener dialogShowListener = new DialogInterface.OnShowListener() {
      @Override
      public void onShow(DialogInterface dialogInterface) {
         onDialogShow();
      }
   };
   private DialogInterface.OnDismissListener dialogDismissListener = new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialogInterface) {
         onDialogDismiss();
      }
   };
   /**
    * Player callback set in startVideoPlayback. It converts progress into countdown text, reward
    * and threshold state, and treats a stall or completion as the end of the video.
    */
   public VideoPlayerCallback videoPlayListener = new VideoPlayerCallback() {
      // Ensures the 500 ms re-enable task is posted only once, even though many progress ticks
      // fall in the last 500 ms.
      public boolean endScheduled = false;
      public Runnable enableEventsTask = new Runnable() {
         @Override
         public void run() {
            enableProgress();
         }
      };

      // Marks the threshold reached so back handling shows the overlay, and re-enables template
      // events so the user can still act. When offline, it flags a restart from resumePosition for
      // the next resume.
      @Override
      public void onVideoError(int what, int extra, String message) {
         progressThresholdReached = true;
         videoError = true;
         enableProgress();
         showTipOnly();
         MediaListener listener = mediaListener;
         if (listener != null) {
            listener.onVideoError(new VivoAdError(CodeMessages.prefixCode153(what), message));
         }
         // The paused position is saved before the network check so a later resume can seek back
         // to it.
         VideoProgressView videoView = progressView;
         if (videoView != null) {
            resumePosition = videoView.getPausedPosition();
         }
         if (!NetworkTypeHelper.isNetworkAvailable(getContext())) {
            pendingResume = true;
         }
         ReportUtils.reportVideoError(adData, 1, sourceAppend, adRequestId);
      }

      // Computes the seconds left for the reward and shows the full count with nothing played,
      // e.g. a 20 s video with rewardSeconds 30 shows 20.
      @Override
      public void onVideoPrepared() {
         updateRemainSeconds();
         updateCountdownText(remainSeconds, 0L);
         enableProgress();
      }

      @Override
      public void onVideoCompletion() {
         onPlayCompleted();
      }

      @Override
      public void onVideoPause() {
         MediaListener listener = mediaListener;
         if (listener != null) {
            listener.onVideoPause();
         }
      }

      @Override
      public void onVideoResume() {
         MediaListener listener = mediaListener;
         if (listener != null) {
            listener.onVideoPlay();
         }
      }

      // Fires the media start callbacks. For adStatus 0 it also fires onAdShow, and it grants the
      // reward at once when rewardSeconds is 0. It then starts polling for the first non-zero
      // position.
      @Override
      public void onVideoStart() {
         VideoProgressView videoView = progressView;
         if (videoView != null) {
            videoView.onStarted();
         }
         MediaListener listener = mediaListener;
         if (listener != null) {
            listener.onVideoStart();
            mediaListener.onVideoPlay();
         }
         if (adStatus == 0) {
            UnifiedVivoRewardVideoAdListener rewardListener = rewardAdListener;
            if (rewardListener != null) {
               rewardListener.onAdShow();
            }
         }
         if (!rewardGranted && rewardSeconds == 0) {
            rewardGranted = true;
            UnifiedVivoRewardVideoAdListener rewardListener = rewardAdListener;
            if (rewardListener != null) {
               rewardListener.onRewardVerify();
            }
            showTipOnly();
         }
         // The scene report is sent on every start, while the VIDEO_START event is sent only on
         // the first start thanks to startReported.
         ReportUtils.reportVideoStart(adData, sourceAppend, adRequestId, String.valueOf(BaseParser.AdSceneType.value));
         if (!startReported) {
            startReported = true;
            AdReporter.report(adData, RequestConfig.ReportType.VIDEO_START, sourceAppend);
         }
         if (adStatus == 2) {
            reportAdShow();
         }
         showInfoTip();
         startPolling();
      }

      // Any non-zero state restarts the player at once if the window has focus; otherwise
      // onWindowFocusChanged restarts it later.
      @Override
      public void onStateChanged(int state) {
         VideoProgressView videoView = progressView;
         if (videoView != null && state != 0) {
            if (windowFocused) {
               videoView.start();
            } else {
               pendingResume = true;
            }
         }
      }

      // Runs on each progress tick with positions in milliseconds. It caches the position, handles
      // the last 500 ms, checks for stalls, grants the reward by time and switches the countdown
      // layout at the completion threshold.
      @Override
      public void onProgress(long position, long duration) {
         currentPosition = position;
         videoDuration = duration;
         // In the final 500 ms template events are blocked, and enableEventsTask re-enables them
         // 500 ms later, e.g. at 19,600 of 20,000 ms.
         if (duration - position <= 500L) {
            disableProgress();
            if (!endScheduled) {
               endScheduled = true;
               postDelayed(enableEventsTask, 500L);
            }
         }
         tickCount = tickCount + 1;
         // With progressInterval 5, the check runs on ticks 5, 10, 15 and so on. progressInterval
         // comes from config and is used as a modulus, so it has to be non-zero.
         if (tickCount % progressInterval == 0) {
            // The position barely moved since the last check: treat the video as stalled.
            if (Math.abs(lastPosition - position) < 1000L) {
               stopPlayback();
               MediaListener listener = mediaListener;
               if (listener != null) {
                  listener.onVideoError(new VivoAdError(40221,
                        StringDecoder.decode(new byte[]{}, 183)));
               }
               VideoProgressView videoView = progressView;
               if (videoView != null) {
                  videoView.showError();
               }
               handleAdClick(adData);
               return;
            }
            // Only updated on check ticks, so the stall test measures movement across
            // progressInterval ticks.
            lastPosition = position;
         }
         // Time-based reward: with rewardSeconds 30, a position of 30,000 ms gives 30 >= 30 and
         // the reward is granted; 29,999 ms gives 29 and is not.
         if (!rewardGranted && position / 1000L >= rewardSeconds) {
            rewardGranted = true;
            UnifiedVivoRewardVideoAdListener listener = rewardAdListener;
            if (listener != null) {
               listener.onRewardVerify();
            }
            showTipOnly();
         }
         // The countdown uses whole seconds, e.g. remainSeconds 30 at 12,400 ms shows 18.
         if (!rewardGranted) {
            updateCountdownText(remainSeconds, position / 1000L);
         }
         // Float comparison with one second of lead: for duration 20,000 and completionPercent 80,
         // position 15,200 gives 16,200 / 20,000 = 0.81 > 0.8, so the threshold is reached from
         // just past 15,000 ms.
         if (!progressThresholdReached && (float) (position + 1000L) / duration > completionPercent / 100.0F) {
            progressThresholdReached = true;
            if (rewardGranted) {
               showTipOnly();
            } else {
               showCountdown();
            }
         }
      }

      // Reports exit at most once, with the played time from the player (0 once it has been
      // released) and the video URL in landingUrl.
      @Override
      public void onVideoStopped() {
         if (!videoExitReported) {
            videoExitReported = true;
            VideoProgressView videoView = progressView;
            long playedTime = videoView == null ? 0L : videoView.getPlayedTime();
            ReportUtils.reportVideoExit(adData, sourceAppend, adRequestId, String.valueOf(BaseParser.AdSceneType.value), playedTime, landingUrl);
         }
      }
   };
   /**
    * Callback for AdDialog instances from showAdDialog; it shares the pause/resume handling of the
    * DialogInterface listeners.
    */
   private AdDialog.Callback dialogCallback = new AdDialog.Callback() {
      @Override
      public void dismiss() {
         onDialogDismiss();
      }

      @Override
      public void onShow() {
         onDialogShow();
      }
   };
   /**
    * Removes itself on the first pre-draw, so adStatus 3 reports exposure once per attach;
    * onAttachedToWindow adds it again.
    */
   private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
      @Override
      public boolean onPreDraw() {
         getViewTreeObserver().removeOnPreDrawListener(RewardVideoAdView.this.preDrawListener);
         if (adStatus == 3) {
            reportAdShow();
         }
         return true;
      }
   };
   private Context context;
   private AdRenderer renderer;
   private int adStyle;
   private boolean isSpecialStyle;
   private TipView toastView;
   private AdPresenter<AdModel> presenter;
   public NativeCardController playController;

   /**
    * adStyle 45 marks the special style, which changes end-card error handling and download clicks
    * in the web callback. A SimplePresenter is created here and may be replaced in bindAdData.
    */
   public RewardVideoAdView(Context context, AdRenderer renderer, int adStyle) {
      super(context);
      this.context = context;
      this.renderer = renderer;
      this.adStyle = adStyle;
      this.isSpecialStyle = adStyle == 45;
      this.toastView = new TipView(context);
      this.presenter = new SimplePresenter(context);
      this.playController = new NativeCardController(context);
   }

   /**
    * Blocks template events in process until enableProgress runs.
    */
   private void disableProgress() {
      this.progressReady = false;
   }

   /**
    * Records the exposure time on the view tag, the model's show and render times, and the scene
    * report. It then sends a SHOW event with the view's on-screen location from ViewLocationUtil.
    */
   private void reportAdShow() {
      UnifiedVivoRewardVideoAdListener listener = this.rewardAdListener;
      if (listener != null) {
         listener.onAdShow();
      }
      setTag(538120228, Long.valueOf(this.playStartTime = System.currentTimeMillis()));
      this.adData.setShowTime(this.playStartTime);
      this.adData.setRenderTime(this.playStartTime);
      ReportUtils.reportShow(this.adData, this.sourceAppend, this.adRequestId, String.valueOf(BaseParser.AdSceneType.value), 1, this.pageTag, this.adStatus);
      int[] bounds = ViewLocationUtil.getLocation(this);
      AdReporter.report(this.adData, RequestConfig.ReportEventType.SHOW, bounds[0], bounds[1], bounds[2], bounds[3], this.sourceAppend);
      NativeHelper.onAdShow();
   }

   /**
    * Does nothing once the video has ended. Otherwise it picks one of two messages depending on
    * whether the reward tip or the controller's click text is showing.
    */
   public void showHint() {
      if (!this.videoEnded && getContext() != null) {
         showTipMessage(isTipShowing() ? StringDecoder.decode(new byte[]{}, 224)
               : StringDecryptor.decode(new byte[]{}, 115));
      }
   }

   /**
    * Hides the countdown and divider and shows the tip; used once the reward is granted or the
    * video has failed.
    */
   public void showTipOnly() {
      ViewBase timeView = this.timeText;
      if (timeView != null && timeView.getVisibility() != 2) {
         this.timeText.setVisibility(2);
      }
      ViewBase lineView = this.dividerLine;
      if (lineView != null && lineView.getVisibility() != 2) {
         this.dividerLine.setVisibility(2);
      }
      ViewBase tipView = this.tipText;
      if (tipView != null && tipView.getVisibility() != 1) {
         this.tipText.setVisibility(1);
      }
   }

   /**
    * Sets the close view found in bindViews to state 1; hideCloseView uses state 2.
    */
   public void showCloseView() {
      ViewBase closeView = this.endCardView;
      if (closeView != null) {
         closeView.setVisibility(1);
      }
   }

   /**
    * Shows the presenter overlay and maps its action codes: 501 closes, 502 resumes, 503 is a card
    * tap, 504 closes from the menu, and 505 is a tap at a point. The dismiss and show listeners
    * pause and resume playback around the overlay.
    */
   public void showOverlay() {
      this.presenter.setActionListener(new ActionListener() {
         @Override
         public void onAction(int actionCode, ActionData actionData, RequestConfig.AdPositionType positionType) {
            RewardVideoAdView view = RewardVideoAdView.this;
            AdModel model = view.adData;
            switch (actionCode) {
               case 501:
                  view.closeAd();
                  break;
               case 502:
                  view.resume();
                  break;
               case 503:
                  if (model != null && actionData != null) {
                     view.handleCardTap(actionData.getX(), actionData.getY(), actionCode, RewardVideoAdView.this.adData, positionType);
                  }
                  break;
               case 504:
                  if (model != null) {
                     view.closeFromMenu();
                  }
                  break;
               case 505:
                  if (model != null) {
                     view.handleTapAt(actionData.getX(), actionData.getY(), actionCode, model, positionType);
                  }
                  break;
               default:
                  break;
            }
         }
      });
      this.presenter.setOnDismissListener(this.dialogDismissListener);
      this.presenter.setOnShowListener(this.dialogShowListener);
      this.presenter.show();
   }

   /**
    * Shows countdown, divider and tip together; used when the completion threshold is passed
    * before the reward.
    */
   public void showCountdown() {
      ViewBase timeView = this.timeText;
      if (timeView != null && timeView.getVisibility() != 1) {
         this.timeText.setVisibility(1);
      }
      ViewBase lineView = this.dividerLine;
      if (lineView != null && lineView.getVisibility() != 1) {
         this.dividerLine.setVisibility(1);
      }
      ViewBase tipView = this.tipText;
      if (tipView != null && tipView.getVisibility() != 1) {
         this.tipText.setVisibility(1);
      }
   }

   /**
    * Shown from onVideoStart each time the video starts.
    */
   public void showInfoTip() {
      TipView tipView = this.toastView;
      if (tipView == null) {
         return;
      }
      tipView.show(StringDecoder.decode(new byte[]{}, 151));
   }

   /**
    * Stores the raw coordinates of every touch after normal dispatch; openAdLink uses them, since
    * overlay clicks carry no raw position.
    */
   @Override
   public boolean dispatchTouchEvent(MotionEvent event) {
      boolean handled = super.dispatchTouchEvent(event);
      this.touchRawX = (int) event.getRawX();
      this.touchRawY = (int) event.getRawY();
      return handled;
   }

   @Override
   public void onAttachedToWindow() {
      super.onAttachedToWindow();
      getViewTreeObserver().addOnPreDrawListener(this.preDrawListener);
   }

   @Override
   public void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      getViewTreeObserver().removeOnPreDrawListener(this.preDrawListener);
   }

   /**
    * When focus returns, a restart deferred by onStateChanged runs once and the flag is cleared.
    */
   @Override
   public void onWindowFocusChanged(boolean hasFocus) {
      this.windowFocused = hasFocus;
      if (hasFocus) {
         VideoProgressView videoView = this.progressView;
         if (this.pendingResume && videoView != null) {
            videoView.start();
            this.pendingResume = false;
         }
      }
   }

   /**
    * Handles template events. It returns false only when the event lacks a view or container, and
    * true otherwise, including events ignored while progressReady is false. Clicks open the ad,
    * and other named actions are reported and then matched against the dialog, play, pause, mute,
    * close, back and exit action names.
    */
   @Override
   public boolean process(EventData data) {
      if (data != null) {
         ViewBase mVB = data.mVB;
         if (mVB != null && data.mContainer != null) {
            // Swallows taps during loading and in the final 500 ms of the video.
            if (!this.progressReady) {
               return true;
            }
            String action = mVB.getAction();
            int rawX = data.rawX;
            int rawY = data.rawY;
            int x = data.x;
            int y = data.y;
            String log = StringDecryptor.decode(new byte[]{},
                  211) + action + StringDecoder.decode(new byte[]{}, 197)
                  + data.mView.getVisibility() + StringDecoder.decode(new byte[]{}, 42) + data.mVB.decideFinalVisibility();
            VOpenLog.d(StringDecryptor.decode(new byte[]{}, 65), log);
            // A click opens the ad through DownloadHelper. Any other non-empty action is only
            // reported as a click, with a value read from its action parameter JSON.
            boolean isClick = StringDecoder.decode(new byte[]{}, 151)
                  .equals(action);
            String clickParam = "";
            if (isClick) {
               boolean autoDL = data.mVB.isAutoDL();
               if (!TextUtils.isEmpty(data.mVB.getActionParam())) {
                  String actionParam = data.mVB.getActionParam();
                  if (!com.vivo.advv.TextUtils.isEmpty(actionParam)) {
                     try {
                        JSONObject object = new JSONObject(actionParam);
                        // The JSON key is decoded from this byte array; a parse failure is logged
                        // and leaves clickParam empty.
                        byte[] encoded = new byte[]{105, 101, 87, 77, 55, 52, 84, 70, 116, 57, 75, 122, 10};
                        clickParam = JsonParserUtil.getString(StringDecoder.decode(encoded, 234), object);
                     } catch (Exception e) {
                        String message = "" + e.getMessage();
                        LogUtil.e(StringDecryptor.decode(new byte[]{}, 84), message);
                     }
                  }
               }
               // Records the touch, auto-download flag and VIDEO position; clickCallback may
               // intercept for playable or direct-jump ads.
               openAdAndRecord(null, new AdClickData().setAutoDownload(autoDL).setRawX(rawX).setRawY(rawY).setX(x).setY(y)
                     .setPositionType(RequestConfig.AdPositionType.VIDEO), clickParam, this.pageTag, this.clickCallback);
            } else if (!com.vivo.advv.TextUtils.isEmpty(action)) {
               data.mVB.isAutoDL();
               String reportParam;
               if (!TextUtils.isEmpty(data.mVB.getActionParam())) {
                  try {
                     JSONObject object = new JSONObject(data.mVB.getActionParam());
                     byte[] encoded = new byte[]{66, 109, 111, 68, 89, 65, 116, 75, 79, 70, 48, 56, 10};
                     reportParam = JsonParserUtil.getString(StringDecoder.decode(encoded, 101), object);
                  } catch (Exception e) {
                     String message = StringDecoder.decode(new byte[]{}, 244) + e.getMessage();
                     LogUtil.e(StringDecryptor.decode(new byte[]{}, 220), message);
                     reportParam = "";
                  }
               } else {
                  reportParam = "";
               }
               // clickResult is the result of the last click opened through openAdAndRecord.
               AdClickData clickData = new AdClickData().setRawX(rawX).setRawY(rawY).setX(x).setY(y).setClickResult(this.clickResult)
                     .setSourceAppend(this.sourceAppend).setRequestId(this.adRequestId).setRenderType(1).setPositionType(RequestConfig.AdPositionType.VIDEO);
               ReportUtils.reportClick(this.adData, clickData, reportParam, String.valueOf(BaseParser.AdSceneType.value), "", -1, this.pageTag);
            }
            // Dialog action: opens a DialogAdapter dialog only while soundIcon is in state 1, and
            // returns without checking the later actions.
            if (StringDecoder.decode(new byte[]{}, 221).equals(action)) {
               ViewBase iconView = this.soundIcon;
               if (iconView != null && iconView.getVisibility() == 1) {
                  float dialogRatio = 0.0F;
                  int gravity;
                  // Gravity comes from an integer in the action JSON: 2 gives BOTTOM, 3 gives TOP,
                  // and anything else gives CENTER. The ratio stays 0 if parsing fails or the
                  // parameter is empty.
                  if (!TextUtils.isEmpty(data.mVB.getActionParam())) {
                     gravity = Gravity.CENTER;
                     try {
                        JSONObject object = new JSONObject(data.mVB.getActionParam());
                        int position = JsonParserUtil.getInt(StringDecryptor.decode(new byte[]{}, 143), object);
                        if (position != 1) {
                           if (position == 2) {
                              gravity = Gravity.BOTTOM;
                           } else if (position == 3) {
                              gravity = Gravity.TOP;
                           } else {
                              gravity = Gravity.CENTER;
                           }
                        } else {
                           gravity = Gravity.CENTER;
                        }
                        dialogRatio = JsonParserUtil.getFloat(StringDecoder.decode(new byte[]{}, 103), object);
                     } catch (Exception e) {
                        String message = StringDecoder.decode(new byte[]{}, 124) + e.getMessage();
                        LogUtil.e(StringDecoder.decode(new byte[]{}, 224),
                              message);
                     }
                  } else {
                     gravity = Gravity.CENTER;
                  }
                  new DialogAdapter.Builder(this.context).setAd(this.adData).setSourceAppend(this.sourceAppend)
                        .setOnShowListener(this.dialogShowListener).setOnDismissListener(this.dialogDismissListener).show(gravity, dialogRatio);
               }
               return true;
            }
            // Play and pause actions look up the player widget by name in the container's tree
            // rather than using progressView.
            if (StringDecoder.decode(new byte[]{}, 51).equals(action)) {
               ViewBase virtualView = data.mContainer.getVirtualView();
               if (virtualView != null) {
                  ViewBase videoBase = virtualView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 25));
                  if (videoBase instanceof VideoProgressView) {
                     ((VideoProgressView) videoBase).play();
                  }
               }
            } else if (StringDecryptor.decode(new byte[]{}, 189)
                  .equals(action)) {
               ViewBase virtualView = data.mContainer.getVirtualView();
               if (virtualView != null) {
                  ViewBase videoBase = virtualView.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 230));
                  if (videoBase instanceof VideoProgressView) {
                     ((VideoProgressView) videoBase).pause();
                  }
               }
            }
            // The mute action flips muted, applies it to the player, and shows the switch's first
            // state when muted and its second when not; it is ignored while clickEnabled is false.
            if (StringDecoder.decode(new byte[]{}, 195).equals(action)) {
               if (!this.clickEnabled) {
                  return true;
               }
               ViewBase virtualView = data.mContainer.getVirtualView();
               if (virtualView != null) {
                  ViewBase videoBase = virtualView.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 44));
                  if (videoBase instanceof VideoProgressView) {
                     ((VideoProgressView) videoBase).setMute(this.muted ^= true);
                     ViewBase switchBase = virtualView.findViewBaseByName(StringDecryptor.decode(new byte[]{},
                           215));
                     if (switchBase instanceof SwitchImageView) {
                        SwitchImageView switchView = (SwitchImageView) switchBase;
                        if (this.muted) {
                           switchView.showFirstState();
                        } else {
                           switchView.showSecondState();
                        }
                     }
                  }
               }
            } else if (StringDecryptor.decode(new byte[]{}, 8).equals(action)) {
               // The two close actions both report a close click and open an AdDialog, with type 1
               // and type 0 respectively.
               ReportUtils.reportCloseClick(this.adData, this.sourceAppend);
               showAdDialog(1);
            } else if (StringDecryptor.decode(new byte[]{}, 146).equals(action)) {
               ReportUtils.reportCloseClick(this.adData, this.sourceAppend);
               showAdDialog(0);
            } else if (StringDecryptor.decode(new byte[]{}, 171)
                  .equals(action)) {
               VOpenLog.w(StringDecryptor.decode(new byte[]{}, 58),
                     StringDecryptor.decode(new byte[]{}, 11));
               onBackKey();
            } else if (StringDecoder.decode(new byte[]{}, 23).equals(action)) {
               // The exit action goes to handleExit, which either resumes a playable ad or
               // finishes the ad.
               VOpenLog.w(StringDecryptor.decode(new byte[]{}, 32), StringDecoder.decode(new byte[]{}, 20));
               handleExit();
            }
            return true;
         }
      }
      return false;
   }

   @Override
   public void setMediaListener(MediaListener listener) {
      this.mediaListener = listener;
   }

   @Override
   public void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener listener) {
      this.rewardAdListener = listener;
   }

   /**
    * Polls every 100 ms on its own thread until the player reports a position above 0. It then
    * runs the exposure step for adStatus 0 or 1 and shuts down. Other adStatus values only stop
    * the poll.
    */
   private void startPolling() {
      (this.scheduler = new ScheduledThreadPoolExecutor(1)).scheduleAtFixedRate(new SafeRunnable() {
         @Override
         public void safelyRun() {
            VideoProgressView videoView = progressView;
            // Falls back to the cached position when the player view has been released.
            if ((videoView == null ? (int) currentPosition : videoView.getCurrentPosition()) > 0) {
               if (adStatus == 0) {
                  startCountdown();
               }
               if (adStatus == 1) {
                  reportAdShow();
               }
               scheduler.shutdown();
            }
         }
      }, 0L, 100L, TimeUnit.MILLISECONDS);
   }

   private void closeAd() {
      finishAd(false);
   }

   private void enableProgress() {
      this.progressReady = true;
   }

   /**
    * Grants the reward if not yet granted and switches to the tip layout. It returns true only
    * when this call granted it and a listener was notified.
    */
   private boolean grantReward() {
      boolean granted = this.rewardGranted;
      boolean notified = false;
      if (!granted) {
         this.rewardGranted = true;
         UnifiedVivoRewardVideoAdListener listener = this.rewardAdListener;
         if (listener != null) {
            listener.onRewardVerify();
            notified = true;
         }
         showTipOnly();
      }
      return notified;
   }

   /**
    * Counts both the template tip in state 1 and the controller's click text as a visible tip.
    */
   private boolean isTipShowing() {
      ViewBase tipView = this.tipText;
      if (tipView != null && tipView.getVisibility() == 1) {
         return true;
      }
      if (this.playController.isClickTextVisible()) {
         return true;
      }
      return false;
   }

   /**
    * With closeEnabled, back closes if the reward is granted and otherwise pauses and shows the
    * overlay. Without it, a granted reward ends the video, the threshold or an error shows the
    * overlay, and anything else ends the video.
    */
   private void handleBack() {
      if (this.closeEnabled) {
         if (this.rewardGranted) {
            closeAd();
         } else {
            VideoProgressView videoView = this.progressView;
            if (videoView != null) {
               videoView.pause();
            }
            showOverlay();
         }
      } else {
         if (this.rewardGranted) {
            stopPlayback();
            handleAdClick(this.adData);
            return;
         }
         if (this.progressThresholdReached || this.videoError) {
            VideoProgressView videoView = this.progressView;
            if (videoView != null) {
               videoView.pause();
            }
            showOverlay();
            return;
         }
         stopPlayback();
         handleAdClick(this.adData);
      }
   }

   /**
    * Sends the show-start report, then reports exposure either at once or through AdTimer after
    * the configured delay.
    */
   private void startCountdown() {
      AdConfig config = this.adData.getAdConfig();
      ReportUtils.reportShowStart(this.adData, this.sourceAppend, this.adRequestId, String.valueOf(BaseParser.AdSceneType.value), 1, this.pageTag);
      if (config != null && config.getShowDelay() != 0) {
         long showDelay = config.getShowDelay();
         long wait;
         // Waits 100 ms less than showDelay, clamped at 0, e.g. 1000 gives 900 and 50 gives 0.
         if (showDelay == 0L || (wait = showDelay - 100L) <= 0L) {
            wait = 0L;
         }
         // playStartTime is the AdTimer key here; destroy and finishAd cancel it, and click
         // reports mark it clicked.
         setTag(538120228, Long.valueOf(this.playStartTime = System.currentTimeMillis()));
         this.adData.setShowTime(this.playStartTime);
         this.adData.setRenderTime(this.playStartTime);
         AdPresenter<AdModel> presenter = this.presenter;
         if (presenter instanceof CountdownPresenter) {
            ((CountdownPresenter) presenter).setStartTime(this.playStartTime);
         }
         AdTimer.getInstance().schedule(this.playStartTime, new SafeRunnable() {
            @Override
            public void safelyRun() {
               ReportUtils.reportExposure(adData, sourceAppend, adRequestId, String.valueOf(BaseParser.AdSceneType.value), 1, pageTag, -1);
               int[] bounds = ViewLocationUtil.getLocation(RewardVideoAdView.this);
               AdReporter.report(adData, RequestConfig.ReportEventType.SHOW, bounds[0], bounds[1], bounds[2], bounds[3], sourceAppend);
            }
         }, wait, this.adData);
      } else {
         ReportUtils.reportExposure(this.adData, this.sourceAppend, this.adRequestId, String.valueOf(BaseParser.AdSceneType.value), 1, this.pageTag, -1);
         int[] bounds = ViewLocationUtil.getLocation(this);
         AdReporter.report(this.adData, RequestConfig.ReportEventType.SHOW, bounds[0], bounds[1], bounds[2], bounds[3], this.sourceAppend);
      }
   }

   /**
    * Completion grants the reward if needed, reports completion with the current or cached
    * position and duration, and sends VIDEO_END once; it then stops playback and starts
    * end-of-video handling.
    */
   public void onPlayCompleted() {
      if (!this.rewardGranted) {
         this.rewardGranted = true;
         UnifiedVivoRewardVideoAdListener listener = this.rewardAdListener;
         if (listener != null) {
            listener.onRewardVerify();
         }
         showTipOnly();
      }
      MediaListener listener = this.mediaListener;
      if (listener != null) {
         listener.onVideoCompletion();
      }
      VideoProgressView videoView = this.progressView;
      int position = videoView == null ? (int) this.currentPosition : videoView.getCurrentPosition();
      int duration = videoView == null ? (int) this.videoDuration : videoView.getDuration();
      ReportUtils.reportVideoComplete(this.adData, position, duration, 1, this.sourceAppend, this.adRequestId);
      if (!this.completionReported) {
         this.completionReported = true;
         AdReporter.report(this.adData, RequestConfig.ReportType.VIDEO_END, this.sourceAppend);
      }
      stopPlayback();
      handleAdClick(this.adData);
   }

   public void hideTipMessage() {
      TipView tipView = this.toastView;
      if (tipView != null) {
         tipView.hide();
      }
   }

   public void onBackKey() {
      handleBack();
   }

   /**
    * Clears the flag before resume, because resume does nothing while a dialog is showing.
    */
   public void onDialogDismiss() {
      this.dialogShowing = false;
      resume();
   }

   public void closeFromMenu() {
      closeAd();
   }

   /**
    * Paired with onDialogDismiss; dialogShowing keeps resume from restarting the video under a
    * dialog.
    */
   public void onDialogShow() {
      this.dialogShowing = true;
      pause();
   }

   /**
    * If pauseOrResume last ran with finishing false and the ad is playable, the interact widget
    * and video resume and the close view and click text come back. Otherwise the interact widget
    * is released and the ad finishes with the end-card report. Exceptions are logged.
    */
   public void handleExit() {
      try {
         if (!this.finishing && this.playableAd) {
            InteractView interact = this.interactView;
            if (interact != null) {
               interact.resume();
            }
            VideoProgressView videoView = this.progressView;
            if (videoView != null) {
               videoView.resume();
            }
            showCloseView();
            this.playController.showClickText();
         } else {
            InteractView interact = this.interactView;
            if (interact != null) {
               interact.release();
            }
            finishAd(true);
            ReportUtils.reportExit(this.adData, this.sourceAppend);
         }
      } catch (Exception e) {
         String message = StringDecryptor.decode(new byte[]{}, 237) + e.getMessage();
         LogUtil.e(StringDecoder.decode(new byte[]{}, 136), message);
      }
   }

   public void hideCloseView() {
      ViewBase closeView = this.endCardView;
      if (closeView != null) {
         closeView.setVisibility(2);
      }
   }

   /**
    * Releases the player and stops the start poll. The view stays in place; releaseVideoView also
    * hides it and drops the reference.
    */
   public void stopPlayback() {
      this.clickEnabled = true;
      hideTipMessage();
      VideoProgressView videoView = this.progressView;
      if (videoView != null) {
         videoView.release();
      }
      // Shutdown errors are swallowed so callers such as finishAd always go on to finish the
      // activity.
      try {
         ScheduledExecutorService executor = this.scheduler;
         if (executor != null) {
            executor.shutdown();
         }
      } catch (Exception e) {
         // Shutdown failures are ignored.
      }
   }

   /**
    * After this, progressView is null and position lookups use currentPosition and videoDuration.
    */
   public void releaseVideoView() {
      VideoProgressView videoView = this.progressView;
      if (videoView != null) {
         videoView.release();
         videoView.setVisibility(2);
         this.progressView = null;
      }
   }

   /**
    * Integer seconds capped by rewardSeconds, e.g. a 45,500 ms video with rewardSeconds 30 gives
    * 30, and 15,900 ms gives 15.
    */
   private void updateRemainSeconds() {
      VideoProgressView videoView = this.progressView;
      if (videoView != null) {
         this.remainSeconds = Math.min(videoView.getDuration() / 1000, this.rewardSeconds);
      }
   }

   /**
    * Reports the interact widget's maximum X, Y and Z values (0 without a widget), then stops
    * playback, cancels the exposure timer and destroys the controller and renderer.
    */
   @Override
   public void destroy() {
      InteractView interact = this.interactView;
      double valueX;
      double valueY;
      double valueZ;
      if (interact != null) {
         valueX = interact.getMaxX();
         valueY = this.interactView.getMaxY();
         valueZ = this.interactView.getMaxZ();
      } else {
         valueX = 0.0;
         valueY = 0.0;
         valueZ = 0.0;
      }
      ReportUtils.reportInteractData(this.adData, this.sourceAppend, valueX, valueY, valueZ);
      stopPlayback();
      AdTimer.getInstance().cancel(this.playStartTime);
      this.playController.destroy();
      AdRenderer adRenderer = this.renderer;
      if (adRenderer != null) {
         adRenderer.destroy();
      }
   }

   @Override
   public void onBackPressed() {
      showHint();
   }

   /**
    * Pauses both the video and the end controller.
    */
   @Override
   public void pause() {
      VideoProgressView videoView = this.progressView;
      if (videoView != null) {
         videoView.pause();
      }
      this.playController.pauseControl();
      this.playController.setControllerEnabled(true);
   }

   /**
    * Does nothing while a dialog shows or after a video error. A pending restart releases the
    * player and seeks to the saved position. The video resumes only while the controller's main
    * view is hidden; otherwise the controller is stopped.
    */
   @Override
   public void resume() {
      if (!this.dialogShowing && !this.videoError) {
         VideoProgressView videoView = this.progressView;
         if (this.pendingResume && videoView != null) {
            this.pendingResume = false;
            videoView.release();
            videoView.seekTo(this.resumePosition);
         }
         if (!this.playController.isMainViewVisible()) {
            if (videoView != null) {
               videoView.resume();
            }
         } else {
            this.playController.stopControl();
            this.playController.setControllerEnabled(this.muted);
         }
      }
   }

   /**
    * Switches from the video to the end controller. finishing is true when the video has ended and
    * false when a click is being intercepted, and reason is passed on as the controller mode.
    */
   private void pauseOrResume(boolean finishing, int reason) {
      try {
         this.finishing = finishing;
         if (!finishing) {
            VideoProgressView videoView = this.progressView;
            if (videoView != null) {
               videoView.pause();
            }
         }
         InteractView interact = this.interactView;
         if (interact != null) {
            interact.pause();
         }
         NativeCardController controller = this.playController;
         if (controller != null) {
            // With a delay, a loaded end card shows the control and a failed or unloaded one shows
            // the ad layout; showControl then runs after delaySeconds * 1000 ms, e.g. 3 gives 3000
            // ms.
            if (this.delaySeconds > 0L) {
               if (!this.endCardLoadFailed && this.endCardLoaded) {
                  controller.showControl();
               } else {
                  controller.showAdLayout();
               }
               hideCloseView();
               this.playController.hideMainView();
               this.playController.setControllerMode(reason);
               this.mainHandler.postDelayed(new Runnable() {
                  @Override
                  public void run() {
                     playController.showControl();
                  }
               }, this.delaySeconds * 1000L);
            } else {
               hideCloseView();
               this.playController.hideMainView();
               this.playController.setControllerMode(reason);
               this.playController.showControl();
            }
         }
      } catch (Exception e) {
         String message = StringDecryptor.decode(new byte[]{}, 99)
               + e.getMessage();
         LogUtil.e(StringDecryptor.decode(new byte[]{}, 169), message);
      }
   }

   /**
    * Opens the ad page through AdClickUtil with the current position. jumped is true only without
    * an end card and after an error or a reported completion, and the tag depends on completion
    * without error.
    */
   private void openAdPage(boolean showEndCard, int reason) {
      String defaultTag = StringDecryptor.decode(new byte[]{}, 111);
      boolean jumped = !showEndCard && (this.videoError || this.completionReported);
      String tag = this.completionReported && !this.videoError ? StringDecryptor.decode(new byte[]{}, 22) : defaultTag;
      VideoProgressView videoView = this.progressView;
      int position = videoView == null ? (int) this.currentPosition : videoView.getCurrentPosition();
      AdClickUtil.openAd(this.context, this.adData, false, false, this.backUrlInfo, this.sourceAppend, -1, 1, this.requestCode, jumped, tag, position, showEndCard, reason);
   }

   /**
    * Fires onAdClose, reports the close with the current position (0 once released), cancels the
    * exposure timer, stops playback and finishes the hosting Activity.
    */
   public void finishAd(boolean showEndCard) {
      UnifiedVivoRewardVideoAdListener listener = this.rewardAdListener;
      if (listener != null) {
         listener.onAdClose();
      }
      VideoProgressView videoView = this.progressView;
      int position;
      if (videoView == null) {
         position = 0;
      } else {
         position = videoView.getCurrentPosition();
      }
      // A plain close sends type 7; the end-card close sends type 16 with a tag chosen like the
      // one in openAdPage.
      if (!showEndCard) {
         ReportUtils.report(this.adData, this.sourceAppend, this.adRequestId, 1, position, 7);
      } else {
         String defaultTag = StringDecryptor.decode(new byte[]{}, 232);
         String tag = this.completionReported && !this.videoError ? StringDecoder.decode(new byte[]{}, 235) : defaultTag;
         ReportUtils.reportCloseWithExtra(this.adData, this.sourceAppend, this.adRequestId, -1, position, 16, tag, -1, null);
      }
      AdTimer.getInstance().cancel(this.playStartTime);
      stopPlayback();
      Context activityContext = getContext();
      if (activityContext instanceof Activity) {
         ((Activity) activityContext).finish();
      }
   }

   /**
    * Binds the title widgets, builds the title text, and passes it with the icon bitmap to both
    * the template and the controller.
    */
   private void bindTitleAndImage(ViewBase root, AdModel model, Context context) {
      ViewBase titleGroup = root.findViewBaseByName(StringDecoder.decode(new byte[]{}, 55));
      if (titleGroup != null) {
         ViewBase textBase = titleGroup.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 216));
         if (textBase instanceof NativeText) {
            this.titleText = (NativeText) textBase;
         }
         ViewBase imageBase = titleGroup.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 46));
         if (imageBase instanceof NativeImage) {
            this.titleImage = (NativeImage) imageBase;
         }
      }
      String name = model.getTitle();
      String title = model.getDescription();
      if (title == null) {
         title = "";
      }
      // The icon comes from DiskCache; when it is missing, a shortened app name goes in front of
      // the description, e.g. an 11-letter Latin name keeps 8 letters and a name with Chinese
      // characters keeps 4.
      Bitmap bitmap = DiskCache.getInstance().decodeBitmap(model.getIconUrl());
      if (bitmap == null && !TextUtils.isEmpty(name)) {
         // Without an icon the (shortened) name is put in front of the title.
         if (CharsetUtil.containsChinese(name)) {
            if (name.length() > 4) {
               name = name.substring(0, 4);
            }
         } else if (name.length() > 8) {
            name = name.substring(0, 8);
         }
         title = name + title;
      }
      setTitleImage(title, bitmap);
      ViewBase iconBase = null;
      if (titleGroup != null) {
         iconBase = titleGroup.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 214));
      }
      // soundIcon is the widget whose state 1 enables the dialog action in process; a default
      // drawable fills it when the template gives no source.
      if (iconBase instanceof NativeImage) {
         NativeImage image = (NativeImage) iconBase;
         this.soundIcon = image;
         if (com.vivo.advv.TextUtils.isEmpty(image.getSrc())) {
            image.setImageDrawable(ResourceUtils.getDrawable(context,
                  StringDecoder.decode(new byte[]{}, 83)), true);
         }
      }
      this.playController.setImageAndText(title, bitmap);
   }

   /**
    * Order matters: fields and config values are set before bindViews, because bindViews reads
    * muted and showProgressBar and starts playback. The web callback and startControl on the
    * controller come last.
    */
   @Override
   public void bindAdData(AdModel adData, BackUrlInfo backUrlInfo, final String sourceAppend, int requestCode, int showType) {
      this.adData = adData;
      this.backUrlInfo = backUrlInfo;
      this.sourceAppend = sourceAppend;
      this.adRequestId = adData.getRequestId();
      this.requestCode = requestCode;
      // adData is dereferenced above, so the null check below does not guard those calls.
      this.playableAd = AdStyleUtil.isPlayable(adData);
      if (adData != null) {
         if (adData.getAdConfig() != null && this.context != null) {
            // Card mode 1 with a card style other than 1 uses a CountdownPresenter, configured
            // with the ad config's countdown; otherwise a SimplePresenter is used.
            if (adData.getAdConfig().getCardMode() == 1 && adData.getAdConfig().getCardStyle() != 1) {
               this.presenter = new CountdownPresenter(this.context, adData.getAdConfig().getCountdown());
            } else {
               this.presenter = new SimplePresenter(this.context);
            }
            this.muted = adData.getAdConfig().isMuted();
         }
         AdPresenter<AdModel> presenter = this.presenter;
         if (presenter != null) {
            presenter.setAd(adData);
         }
      }
      disableProgress();
      AdConfig config = adData.getAdConfig();
      if (config != null) {
         // Back may close the ad only when bit 3 of the config switches is 1.
         this.closeEnabled = AdClickUtil.getBit(config.getSwitches(), 3) == 1;
         this.completionPercent = config.getCompletionPercent();
         this.progressInterval = config.getCheckInterval();
         config.getSkipTime();
         this.rewardSeconds = config.getRewardSeconds();
         this.delaySeconds = config.getEndCardDelay();
         this.showProgressBar = config.isShowProgressBar();
         // Stored before bindViews, whose startVideoPlayback may reset it to 0.
         this.adStatus = config.getShowMode();
         this.muted = config.isMuted();
      }
      this.playController.bindAd(adData, sourceAppend, backUrlInfo, requestCode, showType);
      // No AdParams are passed, so bindViews keeps the sourceAppend set above.
      bindViews(adData, null, this.context);
      this.playController.setControllerVisible(this.playableAd);
      this.playController.setControllerClickable(this.isSpecialStyle);
      this.playController.setControllerEnabled(this.muted);
      VideoProgressView videoView = this.progressView;
      if (videoView != null) {
         videoView.setMute(this.muted);
      }
      // End-card page callback. Load success marks the end card ready and loaded. On failure the
      // special style only clears endCardReady, while other styles set endCardLoadFailed and
      // report a render error once.
      this.playController.setWebCallback(new WebCallback() {
         private boolean errorReported = false;

         @Override
         public void onPageError() {
            if (isSpecialStyle) {
               endCardReady = false;
            } else {
               endCardLoadFailed = true;
               if (!errorReported) {
                  AdModel model = RewardVideoAdView.this.adData;
                  String source = sourceAppend;
                  ReportUtils.reportRenderError(model, StringDecoder.decode(new byte[]{}, 217), source, "");
                  errorReported = true;
               }
            }
         }

         @Override
         public void onPageFinished(String url) {
            endCardReady = true;
            endCardLoaded = true;
         }

         // Only the special style reports end-card download clicks here, with -999 coordinates,
         // click mode 6 and area 1, and fires onAdClick.
         @Override
         public void onDownloadClick(int area, boolean autoDownload, RequestConfig.AdPositionType positionType) {
            if (isSpecialStyle) {
               AdClickData clickData = new AdClickData().setRawX(-999).setRawY(-999).setX(-999).setY(-999)
                     .setOffsetX(0.0).setOffsetY(0.0).setClickMode(6).setClickArea(1).setPositionType(positionType);
               reportEndCardEvent(clickData, false, "", -1);
               UnifiedVivoRewardVideoAdListener listener = rewardAdListener;
               if (listener != null) {
                  listener.onAdClick();
               }
            }
         }

         @Override
         public void onTick() {}
      });
      this.playController.startControl();
   }

   /**
    * Opens a click through DownloadHelper without a callback, using the last touch position from
    * dispatchTouchEvent; nothing happens if the Activity is finishing.
    */
   private void openAdLink(AdClickData clickData) {
      Context activityContext = getContext();
      if (activityContext instanceof Activity && !((Activity) activityContext).isFinishing()) {
         // Auto-open is set only when the click's open type is 2.
         boolean autoOpen = clickData.openType == 2;
         clickData.setSourceAppend(this.sourceAppend).setRequestId(this.adRequestId).setBackUrlInfo(this.backUrlInfo).setRenderType(1)
               .setRequestCode(this.requestCode).setRawX(this.touchRawX).setRawY(this.touchRawY).setOffsetY(0.0).setOffsetX(0.0).setAutoOpen(autoOpen);
         DownloadHelper.openClick(activityContext, this.adData, clickData);
         reportEndCardEvent(clickData, false, StringDecryptor.decode(new byte[]{}, 91), -2);
      }
   }

   /**
    * Locates named widgets in the renderer's container tree and configures them, then registers
    * for events, adds the renderer view and starts the video. Nothing runs if the renderer view is
    * not an IContainer, and the last three steps are skipped without a VafContext.
    */
   private void bindViews(AdModel model, AdParams params, Context context) {
      if (params != null) {
         this.sourceAppend = params.getSourceAppend();
      }
      if (params != null) {
         params.getVideoPolicy();
      }
      View view = this.renderer.getView();
      if (view instanceof IContainer) {
         ViewBase virtualView = ((IContainer) view).getVirtualView();
         if (virtualView != null) {
            ViewBase closeBase = virtualView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 152));
            this.endCardView = closeBase;
            if (closeBase != null) {
               closeBase.setVisibility(1);
            }
            this.playController.bindViews(this, virtualView);
            // The player autoplays and loops with the current mute state; the progress bar is
            // hidden when config turns it off.
            ViewBase videoBase = virtualView.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 232));
            if (videoBase instanceof VideoProgressView) {
               VideoProgressView videoView = (VideoProgressView) videoBase;
               this.progressView = videoView;
               videoView.setAutoPlay(true);
               VideoInfo landingInfo = model.getVideo();
               if (landingInfo != null) {
                  videoView.setVideoWidth(landingInfo.getWidth());
                  videoView.setVideoHeight(landingInfo.getHeight());
               }
               videoView.setCoverUrl(model.getCoverUrl());
               videoView.setMaterialId(model.getMaterialId());
               if (!this.showProgressBar) {
                  videoView.setProgressVisible(false);
               }
               videoView.setLoop(true);
               videoView.setMute(this.muted);
            }
            // The volume switch is kept only for material type 4 and is otherwise set to state 2.
            // Defaults replace both images if either source is missing, and bitmaps are applied
            // only when both decode.
            boolean showVolumeSwitch = AdUtils.getMaterialType(model) == 4;
            ViewBase switchBase = virtualView.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 67));
            if (switchBase instanceof SwitchImageView) {
               SwitchImageView switchView = this.volumeSwitch = (SwitchImageView) switchBase;
               if (showVolumeSwitch) {
                  String mutedSrc = switchView.getSrcOne();
                  String unmutedSrc = this.volumeSwitch.getSrcTwo();
                  if (com.vivo.advv.TextUtils.isEmpty(mutedSrc) || com.vivo.advv.TextUtils.isEmpty(unmutedSrc)) {
                     mutedSrc = StringDecryptor.decode(new byte[]{}, 140);
                     unmutedSrc = StringDecryptor.decode(new byte[]{},
                           35);
                  }
                  Bitmap mutedBitmap = ResourceUtils.getBitmap(context, mutedSrc);
                  Bitmap unmutedBitmap = ResourceUtils.getBitmap(context, unmutedSrc);
                  if (mutedBitmap != null && unmutedBitmap != null) {
                     this.volumeSwitch.setBitmaps(new Bitmap[]{mutedBitmap, unmutedBitmap});
                  }
                  if (this.muted) {
                     this.volumeSwitch.showFirstState();
                  } else {
                     this.volumeSwitch.showSecondState();
                  }
               } else {
                  switchBase.setVisibility(2);
               }
            }
            // These binders read the named template widgets and store several of them in fields
            // used later by the tip and countdown methods.
            bindTitleAndImage(virtualView, model, context);
            bindTextViews(virtualView);
            bindDetailTexts(virtualView, model);
            bindRatingInfo(virtualView, model, context);
            this.playController.bindData(context);
            ViewBase detailBase = virtualView.findViewBaseByName(StringDecryptor.decode(new byte[]{},
                  209));
            if (detailBase instanceof AdDetailView) {
               (this.detailView = (AdDetailView) detailBase).bind(model);
            }
            this.playController.showEntry();
            ViewBase interactBase = virtualView.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 114));
            if (interactBase instanceof InteractView) {
               // The interact widget's page tag is reused in every click and show report.
               this.pageTag = (this.interactView = (InteractView) interactBase).getPageTag();
               this.interactView.setInteractListener(this);
               ViewBase anchorBase = virtualView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 32));
               this.interactView.bind(this.adData, anchorBase);
            }
         }
         AdRenderer adRenderer = this.renderer;
         if (adRenderer != null) {
            VafContext vafContext = adRenderer.getVafContext();
            if (vafContext != null) {
               vafContext.getEventManager().register(0, this);
               addView(view);
               startVideoPlayback(model);
            }
         }
      }
   }

   /**
    * Overlay tap from action 505: it opens the ad through clickCallback and grants the reward.
    * Other codes open the link without a callback. onAdClick fires in both cases.
    */
   public void handleTapAt(int x, int y, int actionCode, AdModel model, RequestConfig.AdPositionType positionType) {
      boolean autoDownload = AppInstallChecker.isAutoDownloadBar(model);
      if (actionCode == 505) {
         openAdWithListener(new AdClickData().setAutoDownload(autoDownload).setClickMode(4).setClickPart(1).setClickArea(1).setX(x).setY(y).setPositionType(positionType), false, actionCode, this.clickCallback);
         grantReward();
      } else {
         openAdLink(new AdClickData().setAutoDownload(autoDownload).setClickMode(4).setClickPart(1).setClickArea(1).setX(x).setY(y).setPositionType(positionType));
      }
      UnifiedVivoRewardVideoAdListener listener = this.rewardAdListener;
      if (listener != null) {
         listener.onAdClick();
      }
   }

   /**
    * Ends the video phase: it releases the interact widget and marks videoEnded. Without an
    * end-card URL, playable ads switch to the controller, direct-jump ads open the page and
    * finish, and others show the ad layout and report a render error. With an end-card URL, the
    * landing page opens and the ad closes.
    */
   private void handleAdClick(AdModel model) {
      InteractView interact = this.interactView;
      if (interact != null) {
         interact.release();
      }
      this.videoEnded = true;
      if (TextUtils.isEmpty(model.getEndCardUrl())) {
         releaseVideoView();
         if (this.playableAd) {
            pauseOrResume(true, 2);
         } else if (model.isDirectJump()) {
            openAdPage(true, 2);
            finishAd(true);
         } else {
            ViewBase closeView = this.endCardView;
            if (closeView != null) {
               closeView.setVisibility(2);
            }
            this.playController.showAdLayout();
            String source = this.sourceAppend;
            ReportUtils.reportRenderError(model, StringDecoder.decode(new byte[]{}, 101), source, "");
         }
      } else {
         releaseVideoView();
         AdClickUtil.openLanding(getContext(), model, false, false, this.backUrlInfo, this.sourceAppend, -1, 1, this.requestCode, false, "", -1, false);
         closeAd();
      }
   }

   /**
    * Finds the tip, divider and countdown widgets, sets each to state 2 until playback shows them,
    * and gives the tip default text when the template has none.
    */
   private void bindTextViews(ViewBase root) {
      ViewBase tipBase = root.findViewBaseByName(StringDecoder.decode(new byte[]{}, 81));
      if (tipBase instanceof NativeText) {
         tipBase.setVisibility(2);
         if (com.vivo.advv.TextUtils.isEmpty((this.tipText = (NativeText) tipBase).getText())) {
            this.tipText.setText(StringDecryptor.decode(new byte[]{}, 223));
         }
      }
      ViewBase lineBase = root.findViewBaseByName(StringDecoder.decode(new byte[]{}, 66));
      if (lineBase instanceof NativeLine) {
         lineBase.setVisibility(2);
         this.dividerLine = (NativeLine) lineBase;
      }
      ViewBase timeBase = root.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 123));
      if (timeBase instanceof NativeText) {
         timeBase.setVisibility(2);
         this.timeText = (NativeText) timeBase;
      }
   }

   /**
    * Hides the title image when there is no bitmap; the title text is replaced only with a
    * non-empty title.
    */
   public void setTitleImage(String title, Bitmap bitmap) {
      if (bitmap != null) {
         ImageBase image = this.titleImage;
         if (image != null) {
            image.setBitmap(bitmap);
         }
      } else {
         ViewBase image = this.titleImage;
         if (image != null) {
            image.setVisibility(2);
         }
      }
      if (this.titleText != null && !TextUtils.isEmpty(title)) {
         this.titleText.setText(title);
      }
   }

   /**
    * With app info, it shows a rating clamped to 4..5, e.g. 3.2 becomes 4.0, 4.6 stays, 6 becomes
    * 5. It fills score, download count and icon only where the template left them empty. Without
    * app info, all five widgets go to state 2.
    */
   private void bindRatingInfo(ViewBase root, AdModel model, Context context) {
      AdAppInfo appInfo = model.getAppInfo();
      ViewBase ratingBase = root.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 69));
      ViewBase scoreBase = root.findViewBaseByName(StringDecoder.decode(new byte[]{}, 78));
      ViewBase separatorBase = root.findViewBaseByName(StringDecoder.decode(new byte[]{}, 19));
      ViewBase countBase = root.findViewBaseByName(StringDecryptor.decode(new byte[]{},
            11));
      ViewBase iconBase = root.findViewBaseByName(StringDecoder.decode(new byte[]{}, 109));
      if (appInfo != null) {
         float score = 5.0F;
         float clamped = 4.0F;
         if (appInfo != null) {
            // Scores are clamped to the range 4..5.
            float rawScore = appInfo.getScore();
            if (!(rawScore < 4.0F)) {
               clamped = rawScore;
            }
            if (!(clamped > 5.0F)) {
               score = clamped;
            }
         } else {
            score = 4.0F;
         }
         if (ratingBase instanceof StarRatingView) {
            ((StarRatingView) ratingBase).setRating(score);
         }
         if (scoreBase instanceof NativeText) {
            NativeText text = (NativeText) scoreBase;
            if (com.vivo.advv.TextUtils.isEmpty(text.getText())) {
               text.setText(String.valueOf(score));
            }
         }
         if (countBase instanceof NativeText) {
            NativeText text = (NativeText) countBase;
            if (com.vivo.advv.TextUtils.isEmpty(text.getText())) {
               String count = appInfo.getDownloadCount();
               if (!com.vivo.advv.TextUtils.isEmpty(count)) {
                  text.setText(count + StringDecryptor.decode(new byte[]{}, 4));
               }
            }
         }
         if (iconBase instanceof NativeImage) {
            NativeImage image = (NativeImage) iconBase;
            if (com.vivo.advv.TextUtils.isEmpty(image.getSrc())) {
               image.setImageDrawable(ResourceUtils.getDrawable(context,
                     StringDecoder.decode(new byte[]{}, 91)), true);
            }
         }
      } else {
         if (ratingBase != null) {
            ratingBase.setVisibility(2);
         }
         if (scoreBase != null) {
            scoreBase.setVisibility(2);
         }
         if (separatorBase != null) {
            separatorBase.setVisibility(2);
         }
         if (countBase != null) {
            countBase.setVisibility(2);
         }
         if (iconBase != null) {
            iconBase.setVisibility(2);
         }
      }
   }

   /**
    * landingUrl holds the video URL from the model. The player starts only with a non-empty URL
    * and a bound player view; otherwise no progress callbacks arrive.
    */
   private void startVideoPlayback(AdModel model) {
      VideoInfo landingInfo = model.getVideo();
      this.landingUrl = "";
      if (landingInfo != null) {
         String url = this.landingUrl = landingInfo.getUrl();
         VideoProgressView videoView = this.progressView;
         if (!TextUtils.isEmpty(url) && videoView != null) {
            videoView.setVideoWidth(landingInfo.getWidth());
            videoView.setVideoHeight(landingInfo.getHeight());
            videoView.setCoverUrl(model.getCoverUrl());
            videoView.setMaterialId(model.getMaterialId());
            videoView.setMute(this.muted);
            videoView.setPlayerCallback(this.videoPlayListener);
            videoView.start();
            videoView.play();
         }
      }
      if (model.getAdStyle() != 9 || TextUtils.isEmpty(this.landingUrl)) {
         this.adStatus = 0;
      }
   }

   /**
    * If AdUtils rejects the app info, all six detail widgets go to state 2. Otherwise each empty
    * text widget is filled from the app info or with a fixed text.
    */
   private void bindDetailTexts(ViewBase root, AdModel model) {
      ViewBase nameBase = root.findViewBaseByName(StringDecoder.decode(new byte[]{}, 17));
      ViewBase versionBase = root.findViewBaseByName(StringDecryptor.decode(new byte[]{},
            56));
      ViewBase sizeBase = root.findViewBaseByName(StringDecoder.decode(new byte[]{}, 83));
      ViewBase fourthBase = root.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 173));
      ViewBase fifthBase = root.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 74));
      ViewBase developerBase = root.findViewBaseByName(StringDecoder.decode(new byte[]{}, 135));
      if (!AdUtils.isAppInfoValid(model.getAppInfo())) {
         if (nameBase != null) {
            nameBase.setVisibility(2);
         }
         if (versionBase != null) {
            versionBase.setVisibility(2);
         }
         if (sizeBase != null) {
            sizeBase.setVisibility(2);
         }
         if (fourthBase != null) {
            fourthBase.setVisibility(2);
         }
         if (fifthBase != null) {
            fifthBase.setVisibility(2);
         }
         if (developerBase != null) {
            developerBase.setVisibility(2);
         }
      } else {
         AdAppInfo appInfo = model.getAppInfo();
         if (nameBase instanceof NativeText) {
            NativeText text = (NativeText) nameBase;
            if (com.vivo.advv.TextUtils.isEmpty(text.getText())) {
               text.setText(appInfo.getName());
            }
         }
         if (versionBase instanceof NativeText) {
            NativeText text = (NativeText) versionBase;
            if (com.vivo.advv.TextUtils.isEmpty(text.getText())) {
               text.setText(StringDecoder.decode(new byte[]{}, 34) + appInfo.getVersionName());
            }
         }
         if (sizeBase instanceof NativeText) {
            NativeText text = (NativeText) sizeBase;
            if (com.vivo.advv.TextUtils.isEmpty(text.getText())) {
               // Shows the size divided by 1024 with integer division, e.g. 51,200 shows 50,
               // followed by a fixed suffix.
               text.setText(appInfo.getSize() / 1024L + StringDecryptor.decode(new byte[]{}, 135));
            }
         }
         if (fourthBase instanceof NativeText) {
            NativeText text = (NativeText) fourthBase;
            if (com.vivo.advv.TextUtils.isEmpty(text.getText())) {
               text.setText(StringDecoder.decode(new byte[]{}, 207));
            }
         }
         if (fifthBase instanceof NativeText) {
            NativeText text = (NativeText) fifthBase;
            if (com.vivo.advv.TextUtils.isEmpty(text.getText())) {
               text.setText(StringDecryptor.decode(new byte[]{}, 64));
            }
         }
         if (developerBase instanceof NativeText) {
            NativeText text = (NativeText) developerBase;
            if (com.vivo.advv.TextUtils.isEmpty(text.getText())) {
               text.setText(appInfo.getDeveloper());
            }
         }
      }
   }

   /**
    * Builds a new AdDialog on each close action with dialogCallback and shows it with the given
    * type if it is not already showing.
    */
   private void showAdDialog(int type) {
      if (this.adData == null) {
         return;
      }
      AdDialog newDialog = this.dialog = new AdDialog(getContext(), this.adData, this.sourceAppend);
      AdDialog.Callback callback = this.dialogCallback;
      if (callback != null) {
         newDialog.setCallback(callback);
      }
      Dialog shownDialog = this.dialog;
      if (shownDialog != null && !shownDialog.isShowing()) {
         this.dialog.showDialog(type);
      }
   }

   /**
    * Like openAdLink, but passes a callback and does not override the raw touch position; the
    * end-card report gets the action code.
    */
   private void openAdWithListener(AdClickData clickData, boolean fromEndCard, int actionCode, DownloadHelper.Callback callback) {
      Context activityContext = getContext();
      if (activityContext instanceof Activity && !((Activity) activityContext).isFinishing()) {
         boolean autoOpen = clickData.openType == 2;
         clickData.setSourceAppend(this.sourceAppend).setRequestId(this.adRequestId).setBackUrlInfo(this.backUrlInfo).setRenderType(1).setRequestCode(this.requestCode).setAutoOpen(autoOpen);
         DownloadHelper.openClickWithCallback(activityContext, this.adData, clickData, callback);
         reportEndCardEvent(clickData, fromEndCard, "", actionCode);
      }
   }

   /**
    * Overlay card tap from action 503: it opens through clickCallback and grants the reward. Other
    * codes open the link with click part and area 2. onAdClick fires in both cases.
    */
   public void handleCardTap(int x, int y, int actionCode, AdModel model, RequestConfig.AdPositionType positionType) {
      boolean autoDownload = AppInstallChecker.isAutoDownloadCard(model);
      if (actionCode == 503) {
         openAdWithListener(new AdClickData().setX(x).setY(y).setClickMode(4).setClickPart(1).setClickArea(1).setPositionType(positionType).setAutoDownload(autoDownload), false, actionCode, this.clickCallback);
         grantReward();
      } else {
         openAdLink(new AdClickData().setX(x).setY(y).setClickMode(4).setClickPart(2).setClickArea(2).setPositionType(positionType).setAutoDownload(autoDownload));
      }
      UnifiedVivoRewardVideoAdListener listener = this.rewardAdListener;
      if (listener != null) {
         listener.onAdClick();
      }
   }

   public void showTipMessage(String message) {
      TipView tipView = this.toastView;
      if (tipView != null) {
         tipView.show(message);
      }
   }

   /**
    * Negative values are ignored. The text is the remaining seconds between a fixed prefix and
    * suffix, e.g. total 30 and played 12 shows 18.
    */
   public void updateCountdownText(long total, long played) {
      if (total >= 0L && played >= 0L) {
         NativeText timeView = this.timeText;
         if (timeView != null) {
            if (timeView.getVisibility() != 1) {
               this.timeText.setVisibility(1);
            }
            this.timeText.setText(StringDecoder.decode(new byte[]{}, 244) + (total - played) + StringDecryptor.decode(new byte[]{}, 131));
         }
      }
   }

   /**
    * Template taps, slides and widget clicks all open the ad through openAdAndRecord; slides and
    * widget clicks are reported with WIDGET position, and widget clicks use -999 coordinates.
    */
   @Override
   public void onViewClick(ViewBase view, boolean autoDownload, String clickParam, int rawX, int rawY, int x, int y) {
      AdClickData clickData = new AdClickData();
      clickData.setRawX(rawX).setRawY(rawY).setX(x).setY(y).setPositionType(RequestConfig.AdPositionType.VIDEO);
      openAdAndRecord(null, clickData, clickParam, this.pageTag, this.clickCallback);
   }

   @Override
   public void onViewSlide(ViewBase view, boolean autoDownload, String clickParam, int type, double distance, int rawX, int rawY, int x, int y) {
      AdClickData clickData = new AdClickData();
      clickData.setRawX(rawX).setRawY(rawY).setX(x).setY(y).setPositionType(RequestConfig.AdPositionType.WIDGET);
      openAdAndRecord(null, clickData, clickParam, this.pageTag, this.clickCallback);
   }

   @Override
   public void onWidgetClick(ViewBase view, AdInfo info, boolean autoDownload) {
      String clickParam = VafUtils.getActionString(view);
      AdClickData clickData = new AdClickData();
      clickData.setRawX(-999).setRawY(-999).setX(-999).setY(-999).setPositionType(RequestConfig.AdPositionType.WIDGET);
      openAdAndRecord(info, clickData, clickParam, this.pageTag, this.clickCallback);
   }

   /**
    * Fires onAdClick first, even if the Activity is finishing and nothing opens. It then opens
    * with click mode and part -1, stores the helper's result in clickResult and reports the click.
    */
   private void openAdAndRecord(AdInfo info, AdClickData clickData, String clickParam, String pageTag, DownloadHelper.Callback callback) {
      UnifiedVivoRewardVideoAdListener listener = this.rewardAdListener;
      if (listener != null) {
         listener.onAdClick();
      }
      Context activityContext = getContext();
      if (activityContext instanceof Activity && !((Activity) activityContext).isFinishing()) {
         clickData.setClickMode(-1).setClickPart(-1).setSourceAppend(this.sourceAppend).setRequestId(this.adRequestId).setBackUrlInfo(this.backUrlInfo).setRenderType(1).setRequestCode(this.requestCode).setAutoOpen(false);
         this.clickResult = DownloadHelper.openClickWithCallback(activityContext, this.adData, clickData, callback);
         reportAdEvent(info, clickData, clickParam, "", -1, pageTag);
      }
   }

   /**
    * Sends the CLICK event with the click's coordinates and -999 for the other four, then the
    * scene click report, and marks the AdTimer entry for playStartTime as clicked.
    */
   public void reportAdEvent(AdInfo info, AdClickData clickData, String clickParam, String extra, int resultCode, String pageTag) {
      AdReporter.reportClick(this.adData, RequestConfig.ReportType.CLICK, clickData.rawX, clickData.rawY, clickData.x, clickData.y, -999, -999, -999, -999, info, this.sourceAppend, clickData.triggerSource);
      clickData.setSourceAppend(this.sourceAppend).setClickResult(this.clickResult).setRequestId(this.adRequestId).setRenderType(1);
      ReportUtils.reportClick(this.adData, clickData, clickParam, String.valueOf(BaseParser.AdSceneType.value), extra, resultCode, pageTag);
      AdTimer.getInstance().markClicked(this.playStartTime);
   }

   /**
    * Reports an end-card or overlay click: a CLICK event with the ad's id and widget info, then
    * the area click report, and finally the AdTimer entry is marked as clicked.
    */
   public void reportEndCardEvent(AdClickData clickData, boolean fromEndCard, String clickParam, int actionCode) {
      AdInfo info = new AdInfo(this.adData.getAdId());
      info.setWidgetInfo(clickData.widgetInfo);
      info.setWidgetType(clickData.widgetType);
      AdReporter.reportClick(this.adData, RequestConfig.ReportType.CLICK, clickData.rawX, clickData.rawY, clickData.x, clickData.y, -999, -999, -999, -999, info, this.sourceAppend, clickData.triggerSource);
      AdModel model = this.adData;
      Map<String, String> map = new HashMap<>();
      if ((actionCode == 3 || actionCode == 4 || actionCode == 505 || actionCode == 503) && model != null && model.getAdConfig() != null && model.getAdConfig().getCardMode() == 1) {
         List<AdMaterial> materials = model.getAdConfig().getMaterials();
         if (materials != null && materials.size() > 0) {
            AdMaterial material = materials.get(0);
            if (material != null) {
               int count = material.getCount();
               if (actionCode != 505 && actionCode != 503) {
                  if (count > 0) {
                     String value = String.valueOf(count);
                     map.put(StringDecryptor.decode(new byte[]{}, 247),
                           value);
                  }
               } else if (count >= 10) {
                  String value = String.valueOf(10);
                  map.put(StringDecoder.decode(new byte[]{}, 153), value);
               }
            }
         }
      }
      if (actionCode == 505) {
         String value = String.valueOf(0);
         map.put(StringDecryptor.decode(new byte[]{}, 220), value);
      } else if (actionCode == 503) {
         String value = String.valueOf(1);
         map.put(StringDecryptor.decode(new byte[]{}, 137), value);
      }
      clickData.setClickResult(this.clickResult).setSourceAppend(this.sourceAppend).setRequestId(this.adRequestId).setRenderType(1);
      ReportUtils.reportAreaClick(this.adData, -1, clickData, String.valueOf(BaseParser.AdSceneType.value), fromEndCard, clickParam, -999);
      AdTimer.getInstance().markClicked(this.playStartTime);
   }

   @Override
   public void onStop() {}
}
