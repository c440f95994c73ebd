/*
 * Plays a rewarded video inside this layout through the view SDK and lays a RetainCardView over it
 * for progress, the reward card and the close and leave actions. bindAdData must run first: it
 * loads the video, reads the durations and mute default, and creates endCardView, which the timer,
 * the SDK callbacks and the player callbacks all use without a null check. A main-looper handler
 * runs timerTask once a second; it counts played seconds, grants the reward once, and drives what
 * the card shows. The first pre-draw while the view is shown fires the show callback and
 * reportShow. SDK clicks, widget clicks and card clicks each build an AdClickData and report it,
 * and destroy releases the video, the click registration, the exposure timer and the handler.
 */
package com.vivo.mobilead.unified.base.view.card;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.ClickConfig;
import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.model.AdClickData;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.RequestConfig;
import com.vivo.mobilead.nnative.NativeLoader;
import com.vivo.mobilead.parser.BaseParser;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.callback.PlayerEventListener;
import com.vivo.mobilead.unified.base.callback.RetainClickCallback;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.util.AdClickUtil;
import com.vivo.mobilead.util.AdReporter;
import com.vivo.mobilead.util.AdUtils;
import com.vivo.mobilead.util.DownloadHelper;
import com.vivo.mobilead.util.ExposureTimer;
import com.vivo.mobilead.util.ReportUtils;
import com.vivo.mobilead.util.ViewLocationUtil;
import com.vivo.mobilead.util.broadcast.ActivityClickListener;
import com.vivo.mobilead.util.broadcast.BroadcastMessage;
import com.vivo.mobilead.util.broadcast.ClickHelper;
import com.vivo.mobilead.util.threads.SafeRunnable;
import com.wrapper.ZkViewSDK;

import java.util.HashMap;
import java.util.Map;

public class RewardVideoView extends BaseRewardView {

    private AdModel adModel;
    private MediaListener mediaListener;
    private View videoView;
    private boolean muted;
    private boolean loadFailed;
    private BackUrlInfo backUrl;
    private String sourceId;
    private int position;
    private int mediaType;
    /**
     * Set at most once, either by timerTask when elapsedSeconds reaches rewardDuration or by a
     * card or button click, so onRewardVerify fires at most once; once set, a close from the card
     * closes the ad instead of pausing the card.
     */
    private boolean rewardGranted;
    /**
     * Set by the player's pause and cleared only by its resume, so resume() does nothing while
     * this is true; pause() itself does not change it.
     */
    private boolean paused;
    /**
     * Guards the pre-draw listener so the show callback and reportShow run once per view, however
     * many frames are drawn.
     */
    private boolean exposed;
    private RetainCardView endCardView;
    /**
     * Nulled by releaseHandler in destroy; every later post checks for null, so a tick already
     * running cannot schedule another one.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Stays 0 unless reportShow sees a non-zero play type. The same value is later passed to
     * ExposureTimer cancel and finish, so those calls use 0 when no exposure was tracked.
     */
    private long startTime = 0;
    private int elapsedSeconds;// 已播放的秒数
    private int totalDuration;// 广告总时长
    private int rewardDuration;// 激励时长
    private UnifiedVivoRewardVideoAdListener rewardListener;

    /**
     * One tick per second. With rewardDuration 15 and totalDuration 30, ticks 1 to 14 update the
     * progress, tick 15 grants the reward and shows the card, and ticks 16 to 29 show the card
     * again. Tick 30 and each later tick also call showEndState, because the task reposts itself
     * until the handler is cleared or nulled.
     */
    private SafeRunnable timerTask = new SafeRunnable() {
        @Override
        public void safelyRun() {
            elapsedSeconds++;

            if (elapsedSeconds >= rewardDuration && !rewardGranted) {
                rewardGranted = true;
                if (rewardListener != null)
                    rewardListener.onRewardVerify();
                endCardView.showCard();
            } else if (rewardGranted) {// 已经激励过了
                endCardView.showCard();
            } else {
                endCardView.updateProgress(rewardDuration, elapsedSeconds);
            }
            if (elapsedSeconds >= totalDuration) {// 播放完毕
                endCardView.showEndState();
            }
            if (null != handler) {
                handler.postDelayed(timerTask, 1000);
            }
        }
    };

    private final ZkViewSDK.ActionCallBack actionCallback = new ZkViewSDK.ActionCallBack() {
        @Override
        public void doAdClick(Map params, String p1, ZkViewSDK.Event event, int p3, String p4, int p5, Map p6) {
            try {
                // Registers clickReporter for the broadcasts that follow a click; destroy
                // unregisters it.
                ClickHelper.register(adModel, clickReporter);
                AdClickData clickData = new AdClickData().setSourceId(sourceId)
                        .setToken(adModel.getToken())
                        .setBackUrlInfo(backUrl)
                        .setPosition(position)
                        .setMediaType(mediaType)
                        .setInteractive(false);

                clickData.setClickArea(DownloadHelper.getClickResult(getContext(), adModel, clickData))
                        .setClickSource(6)
                        .setActionType(1)
                        .setUpX(-999)
                        .setUpY(-999)
                        .setWidth(-999)
                        .setHeight(-999)
                        .setPositionType(RequestConfig.AdPositionType.value);
                reportInteraction(clickData);
                if (rewardListener != null)
                    rewardListener.onAdClick();
            } catch (Exception e) { }
        }

        @Override
        public void doAction(Map params, String p1, ZkViewSDK.Event event, String p3, int p4, Map p5) {}

        @Override
        public void doOtherAction(Map params, String p1, ZkViewSDK.Event event, int p3, Map p4) {}

        @Override
        public void onLoadFailed(Map params, String p1, Map p2) {
            loadFailed = true;
            endCardView.showEndState();
            if (mediaListener != null)
                mediaListener.onVideoError(new VivoAdError(402135, StringDecoder.decode(new byte[]{}, 190)));
            ReportUtils.report(adModel, StringDecryptor.decryptString(new byte[]{}, 180), adModel.getRequestId(), StringDecoder.decode(new byte[]{}, 82), 0, 402135);
        }

        @Override
        public void onLoadSuccess(Map params, String p1, int p2, Map p3) {
            endCardView.updateProgress(rewardDuration, 0);
            if (null != handler) {
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(timerTask, 1000);
            }
            ReportUtils.report(adModel, StringDecryptor.decryptString(new byte[]{}, 13), adModel.getRequestId(), StringDecryptor.decryptString(new byte[]{}, 141), 1, 0);
        }

        @Override
        public void onSceneExpose(Map params, String p1, String p2, int p3, Map p4) {}

        @Override
        public void onVideoPause(Map params, String p1, int p2, int p3, int p4, Map p5) {}

        @Override
        public void onVideoPlayEnd(Map params, String p1, int p2, int p3, int p4, Map p5) {}

        @Override
        public void onVideoProgress(Map params, String p1, int p2, int p3, int p4, Map p5) {}

        @Override
        public void onVideoStart(Map params, String p1, int p2, int p3, Map p4) {}

        @Override
        public void preLoadInfo(Map params, Map p1) {}
    };

    public RewardVideoView(Context context) {
        this(context, null);
    }

    public RewardVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RewardVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
    }

    @Override
    public void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener listener) {
        this.rewardListener = listener;
    }

    @Override
    public void setMediaListener(MediaListener listener) {
        this.mediaListener = listener;
    }

    /**
     * Events from the retain card. Play and resume both end in resume(), but only the resume event
     * clears paused first, so a play event after a user pause leaves the video paused.
     */
    private PlayerEventListener playerCallback = new PlayerEventListener() {
        @Override
        public void onPrepare() {}

        @Override
        public void onAdClick(AdClickData data) {}

        @Override
        public void onComplete() {
            closeAd(0);
        }

        @Override
        public void onPlay() {
            resume();
        }

        @Override
        public void onMuteToggle() {
            muted = !muted;
            // Flips muted and applies it to the video; pause() mutes the video without changing
            // this flag, so resume() can restore the user's choice.
            ZkViewSDK.getInstance().setVideoMute(videoView, muted);
        }

        @Override
        public void onResume() {
            paused = false;
            resume();
        }

        @Override
        public void onPause() {
            paused = true;
            pause();
        }

        @Override
        public void onClose() {
            if (loadFailed) {
                closeAd(0);
            } else if (rewardGranted) {
                closeAd(0);
            } else {
                endCardView.pauseCard();
            }
        }

        @Override
        public void onClickReport(AdClickData data) {}
    };

    /**
     * Calls onAdClose and finishes the host only when the context is an Activity. A leave from the
     * card reports with codes 1 and 7, and any other close reports with codes 5 and 6. The
     * exposure timer tracked under startTime is then cancelled.
     */
    private void closeAd(int type) {
        if (rewardListener != null)
            rewardListener.onAdClose();
        Context context = getContext();
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
        if (type == RetainCardView.CLICK_LEAVE)
            ReportUtils.report(adModel, sourceId, adModel.getToken(), 1, 0, 7);
        else
            ReportUtils.report(adModel, sourceId, adModel.getToken(), 5, 0, 6);
        ExposureTimer.getInstance().cancel(startTime);
    }

    @Override
    public void updateCloseText() {
        if (getContext() == null) {
            return;
        }
        if (endCardView == null) {
            return;
        }
        String closeBtnText;
        if (endCardView.isCountdownShown()) {
            closeBtnText = StringDecryptor.decryptString(new byte[]{}, 77);
        } else {
            closeBtnText = StringDecryptor.decryptString(new byte[]{}, 117);
        }
        endCardView.setButtonText(closeBtnText);
    }

    @Override
    public void bindAdData(AdModel adModel, BackUrlInfo info,
                           String sourceId, int mediaType, int position) {
        this.adModel = adModel;
        this.sourceId = sourceId;
        this.position = position;
        this.backUrl = info;
        this.mediaType = mediaType;
        if (adModel == null) return;
        // The video is loaded only when the model has a non-empty URL and the context is an
        // Activity. The URL is mapped through DiskCache to a local path, and actionCallback
        // receives the SDK's click and load events.
        if (adModel.getVideo() != null
                && !TextUtils.isEmpty(adModel.getVideo().getUrl())) {
            System.currentTimeMillis();
            if (context instanceof Activity) {
                videoView = ZkViewSDK.getInstance().loadFullView(
                        (Activity) context,
                        context.getApplicationContext(),
                        DiskCache.getInstance().getPath(adModel.getVideo().getUrl()),
                        true,
                        null,
                        0,
                        null,
                        actionCallback);
            }
            if (videoView != null) {
                addView(videoView);
            } else {
                if (mediaListener != null)
                    mediaListener.onVideoError(new VivoAdError(402129, StringDecryptor.decryptString(new byte[]{}, 200)));
            }
        }
        if (adModel.getAdInfo() != null) {
            AdInfo adInfo = adModel.getAdInfo();
            totalDuration = adInfo.getTotalDuration();
            rewardDuration = adInfo.getRewardDuration();
            // The boolean passed with the widget click callback comes from flag 2 of the ad info's
            // flags.
            if (1 == AdClickUtil.hasFlag(adInfo.getFlags(), 2)) {
                bindClickCallback(adModel, true, clickCallback);
            } else {
                bindClickCallback(adModel, false, clickCallback);
            }
            muted = adInfo.isMuteDefault();
        }

        // The card is added after the video view, so it is drawn above it and fills the whole
        // layout.
        endCardView = new RetainCardView(context);
        endCardView.attach(context);
        endCardView.setCardStyle(context, 0);
        endCardView.setMuteUi(muted);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        addView(endCardView, params);
        endCardView.bindData(adModel, playerCallback);
        endCardView.setSourceId(sourceId);
        endCardView.setButtonText(StringDecryptor.decryptString(new byte[]{}, 136));
        if (AdUtils.shouldShowTip(adModel)) {
            endCardView.showTip(sourceId);
        }
        // With no total duration there is nothing to count down, so the card is shown at once.
        if (totalDuration == 0) {
            endCardView.showCard();
        }
        // Applies the mute default from the ad info to the video; the card's mute icon was already
        // set to the same value.
        if (videoView != null)
            ZkViewSDK.getInstance().setVideoMute(videoView, muted);
        bindRetainClickListener();
        bindRetainShowListener();
    }

    /**
     * A first show report always goes out. With a non-zero play type the second show report and
     * the AdReporter SHOW event wait for ExposureTimer, which may call them back later. startTime
     * is kept on the view tag, the model and the card, so that cancel and finish can find it. With
     * play type 0 both reports go out at once.
     */
    private void reportShow() {
        AdInfo adInfo = adModel.getAdInfo();
        ReportUtils.report(adModel, endCardView.getIconStatus(), sourceId,
                adModel.getToken(), String.valueOf(BaseParser.AdSceneType.value), position, -999);
        if (adInfo != null && adInfo.getPlayType() != 0) {
            startTime = System.currentTimeMillis();
            // view tag key holding the exposure start time
            setTag(538120228, startTime);
            adModel.setStartTime(startTime);
            endCardView.setDSPLongKey(startTime);
            ExposureTimer.getInstance().track(this, adInfo, new SafeRunnable() {
                @Override
                public void safelyRun() {
                    ReportUtils.report(adModel, endCardView.getIconStatus(), sourceId,
                            adModel.getToken(), String.valueOf(BaseParser.AdSceneType.value), position, -999, Integer.MAX_VALUE, -1);
                    // getLocation returns the view's rectangle as four ints, passed on in order to
                    // the SHOW report.
                    int[] rect = ViewLocationUtil.getLocation(RewardVideoView.this);
                    AdReporter.report(adModel, RequestConfig.ReportEventType.SHOW, rect[0], rect[1], rect[2], rect[3], sourceId);
                }
            }, adModel);
        } else {
            ReportUtils.report(adModel, endCardView.getIconStatus(), sourceId,
                    adModel.getToken(), String.valueOf(BaseParser.AdSceneType.value), position, -999, Integer.MAX_VALUE, -1);
            int[] rect = ViewLocationUtil.getLocation(RewardVideoView.this);
            AdReporter.report(adModel, RequestConfig.ReportEventType.SHOW, rect[0], rect[1], rect[2], rect[3], sourceId);
        }
        NativeLoader.load();
    }

    /**
     * Overwrites the click data's source id, token and position with this view's values, then
     * reports the click twice and ends exposure tracking for startTime.
     */
    private void reportInteraction(AdClickData data) {
        data.setSourceId(sourceId).setToken(adModel.getToken()).setPosition(position);
        ReportUtils.report(adModel, endCardView.getIconStatus(), data, String.valueOf(BaseParser.AdSceneType.value));
        AdReporter.report(adModel, RequestConfig.ReportEventType.CLICK, data.downX, data.downY, data.upX, data.upY, -999, -999, -999, -999, sourceId, data.mediaType);
        ExposureTimer.getInstance().finish(startTime);
    }

    private void bindRetainClickListener() {
        if (endCardView != null) {
            endCardView.setInteractiveRetainClickListener(new RetainClickCallback() {
                @Override
                public void onRetainClick(AdClickData data, int type) {
                    switch (type) {
                        case RetainCardView.CLICK_CARD:
                        case RetainCardView.CLICK_BUTTON:
                            ClickHelper.register(adModel, clickReporter);
                            Map<String, String> uploadInfo = new HashMap<>();
                            uploadInfo.put(StringDecoder.decode(new byte[]{}, 145), String.valueOf(10));
                            if (type == RetainCardView.CLICK_BUTTON) {
                                String infoClickArea = String.valueOf(0);
                                uploadInfo.put(StringDecoder.decode(new byte[]{}, 41), infoClickArea);
                                data.setInteractive(false);
                            } else {
                                String infoClickArea = String.valueOf(1);
                                uploadInfo.put(StringDecoder.decode(new byte[]{}, 188), infoClickArea);
                                data.setInteractive(true);
                            }

                            data.setSourceId(sourceId)
                                    .setToken(adModel.getToken())
                                    .setBackUrlInfo(backUrl)
                                    .setPosition(position).setMediaType(mediaType);
                            // The click result is taken before the reward step, so it is computed
                            // even when this click is the one that grants the reward.
                            int clickArea = DownloadHelper.getClickResult(getContext(), adModel, data, null);
                            if (!rewardGranted) {
                                rewardGranted = true;
                                if (rewardListener != null)
                                    rewardListener.onRewardVerify();
                                endCardView.showCard();
                            }
                            AdReporter.report(adModel, RequestConfig.ReportEventType.CLICK, 0, 0, data.upX, data.upY, -999, -999, -999, -999, sourceId, data.mediaType);
                            // Jump type stays -1 when the ad is neither web nor deep link and has
                            // no app info. A web or deep-link ad gives 3. An app with a deep link
                            // gives 4 if its deep-link package is not installed and 2 if it is.
                            // Otherwise a missing package gives 1, and an installed one gives 3
                            // when the click config type is 1, else 2. For example, an installed
                            // app with no deep link and click config type 0 gives 2.
                            int jumpType = -1;
                            if (adModel.isWebAd() || adModel.isDeepLinkAd()) {
                                jumpType = 3;
                            } else {
                                AdAppInfo info = adModel.getAppInfo();
                                if (info != null) {
                                    if (adModel.hasDeepLink()) {
                                        if (!AdClickUtil.isAppInstalled(getContext(), info.getDeepLinkPackage())) {
                                            jumpType = 4;
                                        } else {
                                            jumpType = 2;
                                        }
                                    } else {
                                        if (!AdClickUtil.isAppInstalled(getContext(), info.getPackageName())) {//未安装
                                            jumpType = 1;
                                        } else {
                                            //已安装
                                            ClickConfig config = adModel.getClickConfig();
                                            if (config != null && 1 == config.getType()) {
                                                jumpType = 3;
                                            } else {
                                                jumpType = 2;
                                            }
                                        }
                                    }
                                }
                            }

                            // Card clicks carry no touch-down point, so down X and Y are 0 while
                            // up X and Y stay as the card set them.
                            data.setDownX(0.0).setDownY(0.0).setActionType(1).setClickArea(clickArea).setClickSource(4);
                            ReportUtils.report(adModel, jumpType, data, String.valueOf(BaseParser.AdSceneType.value), false, "", -999, uploadInfo);
                            break;
                        case RetainCardView.CLICK_LEAVE:
                            closeAd(RetainCardView.CLICK_LEAVE);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    private void bindRetainShowListener() {
        if (endCardView != null) {
            // Reports each showing of the card's retain dialog, as long as the model and its ad
            // info exist.
            endCardView.setRetainReportShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    if (adModel != null && adModel.getAdInfo() != null) {
                        ReportUtils.report(1, adModel.getAdInfo().getSlotType(), adModel, sourceId, adModel.getToken(),
                                String.valueOf(BaseParser.AdSceneType.value), 1);
                    }
                }
            });
        }
    }

    /**
     * Removes every pending tick and nulls the handler, so no later call can post to it again.
     */
    private void releaseHandler() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void init() {}

    @Override
    public void pause() {
        ZkViewSDK.getInstance().pause(videoView);
        ZkViewSDK.getInstance().setVideoMute(videoView, true);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void resume() {
        if (!paused) {
            ZkViewSDK.getInstance().resume(videoView);
            ZkViewSDK.getInstance().setVideoMute(videoView, muted);
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(timerTask, 1000);
            }
        }
    }

    @Override
    public void destroy() {
        ExposureTimer.getInstance().cancel(startTime);
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        ZkViewSDK.getInstance().release(videoView);
        ClickHelper.unregister(adModel);
        releaseHandler();
    }

    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        // Returning true lets every frame draw. The exposure fires on the first frame where
        // isShown() is true, not when the view is attached.
        @Override
        public boolean onPreDraw() {
            if (!exposed && isShown()) {
                exposed = true;
                if (rewardListener != null)
                    rewardListener.onAdShow();
                reportShow();
            }
            return true;
        }
    };

    private final AdWidgetClickListener clickCallback = new AdWidgetClickListener() {
        // Widget clicks are marked interactive with action type 2 and click source 5, unlike SDK
        // clicks, which use action type 1 and click source 6.
        @Override
        public void onClick(View v, AdClickData data) {
            ClickHelper.register(adModel, clickReporter);
            data.setSkipDownload(false).setInteractive(true)
                    .setSourceId(sourceId)
                    .setToken(adModel.getToken())
                    .setBackUrlInfo(backUrl)
                    .setPosition(position)
                    .setActionType(2)
                    .setClickSource(5).setMediaType(mediaType);
            data.setClickArea(DownloadHelper.getClickResult(getContext(), adModel, data));
            reportInteraction(data);
            if (rewardListener != null)
                rewardListener.onAdClick();
        }
    };

    private ActivityClickListener clickReporter = new ActivityClickListener() {
        // Forwards each broadcast to ClickHelper only while the view sits in an Activity; in any
        // other context the message is dropped.
        @Override
        public void onMessage(final BroadcastMessage message) {
            Context context = getContext();
            if (context instanceof Activity) {
                ClickHelper.handleMessage(message, adModel, (Activity) context);
            }
        }
    };
}
