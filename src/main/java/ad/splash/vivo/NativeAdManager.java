/*
 * Loads native ads through the ad SDK and attaches them to host views. loadAD may defer the first
 * load to three seconds after SDK init, and loadNativeAD starts an SDK request whose
 * NativeAdLoadListener fills mNativeBeans. registerView later wraps the host view in a
 * VivoNativeAdContainer, registers the stored response with it, and keeps any video view in
 * tVideoView. Three SparseArrays keyed by ad id, shared with AdCloseListener, hold ad data, views
 * and AdInfo. tVideoView and isQQVideo drive pause, resume and close, and resume also runs when
 * the activity captured at registration resumes.
 */
package ad.splash.vivo;

import ad.controller.AdInfo;
import ad.controller.AdManager2;
import app.ads.nativead.NativeAdData;
import app.ads.view.util.AdInitializer;
import app.stat.SdkManager;
import app.asset.crypto.Logger;
import app.asset.crypto.MainHandler;
import app.util.toast.OrientationUtils;
import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ly.emhct.vivo.R;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.ArrayList;
import java.util.List;

public class NativeAdManager {

    private static final String TAG = null;
    /**
     * Holds only the latest registered video; a new video registration replaces it, and close,
     * pause, resume and destroy all act on this one view.
     */
    private NativeVideoView tVideoView;

    /**
     * Filled by NativeAdLoadListener after a successful bind; removed by AdCloseListener and
     * clearTimeOutAd.
     */
    SparseArray<NativeAdData> mNativeBeans = new SparseArray<>();
    /**
     * Read and removed by ad id in clearTimeOutAd and AdCloseListener.
     */
    SparseArray<View> mNativeViews = new SparseArray<>();
    /**
     * Gets an entry only when an ad is registered with a video view; cleared in clearTimeOutAd.
     */
    private SparseArray<AdInfo> msgParams = new SparseArray<>();

    /**
     * Captured in registerView, so video resume is tied to the activity current at registration
     * time.
     */
    private Activity currentActivity;

    public NativeAdManager() {
        // Registered on the application once per manager instance; of all the callbacks, only the
        // resume callback acts.
        SdkManager.getInstance().getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                // Identity check: resuming any other activity is ignored, and nothing happens
                // before the first registerView.
                if (currentActivity != null && currentActivity == activity) {
                    onResume();
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

            }
        });
    }

    final void registerView(ViewGroup viewGroup, List<View> clickViews, AdInfo adInfo,
                            ViewGroup.LayoutParams originLayoutParams, NativeAdData nativeBean) {
        // Without the response stored at load time, an error is reported and no view is moved.
        NativeResponse nativeBean1 = (NativeResponse) nativeBean.getData();
        if (nativeBean1 == null) {
            adInfo.notifyError(StringDecryptor.decode(new byte[]{}, 254), StringDecoder.decode(new byte[]{}, 141), "", "");
            return;
        }
        currentActivity = AdManager2.getAdManager().getCurrentActivity();
        VivoNativeAdContainer vivoNativeAdContainer = new VivoNativeAdContainer(SdkManager.getInstance().getApplication());
        ViewGroup parent = (ViewGroup) viewGroup.getParent();
        if (parent != null) {
            // 已有父布局：用广告容器替换原视图，再把原视图放入容器
            if (originLayoutParams == null) {
                // Caller-supplied params take priority; otherwise the view's own params are reused
                // so the container takes over its slot and size.
                originLayoutParams = viewGroup.getLayoutParams();
            }
            parent.removeView(viewGroup);
            parent.addView(vivoNativeAdContainer, originLayoutParams);

            // The original view sits inside the container with wrap-content size.
            vivoNativeAdContainer.addView(viewGroup, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            // 无父布局：把子视图移入广告容器，再把容器加回原视图
            List<Object> originViewList = new ArrayList<>();
            List<Object> originParamsList = new ArrayList<>();
            // Children and their params are copied out first, because removing children inside
            // this loop would shift the indices being read.
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                originViewList.add(viewGroup.getChildAt(i));
                originParamsList.add(viewGroup.getChildAt(i).getLayoutParams());
            }
            for (int i = 0; i < originViewList.size(); i++) {
                // A child that fails to move is logged and skipped, and the remaining children
                // still move.
                try {
                    Object originObj = originViewList.get(i);
                    viewGroup.removeView((View) originObj);
                    vivoNativeAdContainer.addView((View) originObj, (ViewGroup.LayoutParams) originParamsList.get(i));

                } catch (Exception e) {
                    Logger.logDebug(StringDecoder.decode(new byte[]{}, 170), StringDecoder.decode(new byte[]{}, 125) + e.getMessage());
                }

            }
            // The container, now holding the former children, is added back full width and
            // centered.
            FrameLayout.LayoutParams originParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            originParams.gravity = Gravity.CENTER;
            viewGroup.addView(vivoNativeAdContainer, originParams);
        }
        // Only the matching render type with a non-null media view registers the video view; every
        // other case registers the container alone.
        if (TextUtils.equals(nativeBean.getRenderType(), StringDecoder.decode(new byte[]{}, 87))) {
            NativeVideoView mediaView = (NativeVideoView) nativeBean.getMediaView();
            if (mediaView != null) {
                tVideoView = mediaView;
                tVideoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself, so the check runs only on the first layout
                        // pass.
                        mediaView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        View tadContrainer = vivoNativeAdContainer.findViewById(R.id.hno);
                        // If the container is empty or lacks the R.id.hno view, isQQVideo keeps
                        // its previous value.
                        if (vivoNativeAdContainer.getChildCount() > 0 && tadContrainer != null) {
                            // 根据容器第一个子视图的类名判断是否为QQ视频
                            String name = vivoNativeAdContainer.getChildAt(0).getClass().getName();
                            if (name.contains(StringDecoder.decode(new byte[]{}, 93))) {
                                isQQVideo = true;
                            } else {
                                isQQVideo = false;
                            }
                        }
                    }
                });

                msgParams.put(adInfo.getId(), adInfo);
                nativeBean1.registerView(vivoNativeAdContainer, vivoNativeAdContainer, mediaView);
            } else {
                nativeBean1.registerView(vivoNativeAdContainer, vivoNativeAdContainer);
            }
        } else {
            nativeBean1.registerView(vivoNativeAdContainer, vivoNativeAdContainer);
        }
    }

    /**
     * Drops every per-id entry for a timed-out ad; the view is looked up and detached before its
     * map entry is removed, since the lookup needs that entry.
     */
    public void clearTimeOutAd(AdInfo adInfo) {
        int id = adInfo.getId();
        this.mNativeBeans.remove(id);
        this.msgParams.remove(id);
        OrientationUtils.removeView(mNativeViews.get(id));
        this.mNativeViews.remove(adInfo.getId());
    }

    public void closeMsg(AdInfo adInfo) {
        // Pauses and releases the single held video and clears it, so later pause and resume calls
        // do nothing; isQQVideo is reset even when no video is held.
        if (this.tVideoView != null) {
            NativeVideoView videoView = this.tVideoView;
            videoView.pause();
            videoView.release();
            this.tVideoView = null;
            Logger.logDebugMessage(StringDecryptor.decode(new byte[]{}, 10), StringDecoder.decode(new byte[]{}, 60));
        }
        isQQVideo = false;

    }

    public void loadAD(AdInfo adInfo) {
        Logger.logDebugMessage(StringDecoder.decode(new byte[]{}, 69), StringDecoder.decode(new byte[]{}, 45) + adInfo.getId() + StringDecryptor.decode(new byte[]{}, 123) + adInfo.getAdType());
        // Only the very first call can be deferred: if init was 1200 ms ago, the load runs after
        // 3000 − 1200 = 1800 ms; a delta of zero or less, or of 3000 ms or more, loads at once.
        if (isFirstTime) {
            Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 83), StringDecryptor.decode(new byte[]{}, 181));
            // Cleared before the time check, so calls made while the first one waits load
            // immediately, and possibly ahead of it.
            isFirstTime = false;
            long delta = System.currentTimeMillis() - AdInitializer.getInstance().getInitTime();
            if (delta < 3000L && delta > 0L) {
                final AdInfo adInfo2 = adInfo;
                MainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Logger.logDebugTrace(StringDecryptor.decode(new byte[]{}, 123), StringDecryptor.decode(new byte[]{}, 106));
                        NativeAdManager.this.loadNativeAD(adInfo2);
                    }
                }, 3000L - delta);
                return;
            }
        }
        this.loadNativeAD(adInfo);
        return;
    }

    public void loadNativeAD(AdInfo adInfo) {
        // When this parameter matches the decoded value, the load is skipped without any callback
        // to adInfo.
        if (TextUtils.equals(adInfo.getParam(StringDecoder.decode(new byte[]{}, 230)), StringDecoder.decode(new byte[]{}, 174))) {
            return;
        } else {
            Logger.logDebugMessage(StringDecoder.decode(new byte[]{}, 99), StringDecoder.decode(new byte[]{}, 147) + adInfo.getId() + StringDecoder.decode(new byte[]{}, 235) + adInfo.getAdType());
            // Only the position id is set on the request parameters.
            NativeAdParams.Builder builder = new NativeAdParams.Builder(adInfo.getPosId());
            NativeAdParams nativeParams = builder.build();
            // Each load creates a new SDK ad object with its own listener bound to this adInfo;
            // results arrive only through that listener.
            VivoNativeAd vivoNativeAd = new VivoNativeAd(SdkManager.getInstance()
                    .getContext(), nativeParams, new NativeAdLoadListener(this, adInfo));
            vivoNativeAd.loadAd();
        }


    }

    public void onDestroy() {
        if (tVideoView != null) {
            // Releases the held video only when one exists; isQQVideo is reset only in that case.
            tVideoView.release();
            isQQVideo = false;
        }
    }

    public void onPause() {
        if (tVideoView != null) {
            Logger.logDebugMessage(StringDecoder.decode(new byte[]{}, 243), StringDecoder.decode(new byte[]{}, 139));
            tVideoView.pause();
        }
    }

    public void onResume() {
        if (tVideoView != null) {
            Logger.logDebugMessage(StringDecoder.decode(new byte[]{}, 183), StringDecryptor.decode(new byte[]{}, 147) + isQQVideo);
            try {
                // When isQQVideo is false the view is paused before start; any error from either
                // call is printed and ignored.
                if (!isQQVideo) {
                    tVideoView.pause();
                }
                tVideoView.start();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }


    public boolean isQQVideo;
    /**
     * Read only by loadAD to decide whether the first-load delay applies.
     */
    private boolean isFirstTime = true;

    private int plaqueWidth = -1;

}
