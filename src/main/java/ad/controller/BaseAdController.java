/*
 * Routes ad requests to per-format agents based on each request's source name. loadAD, openAD,
 * closeAD and clearTimeOutAd each turn the name into a local index with a hashCode switch
 * confirmed by equals, then call the matching agent field if it is non-null. Subclasses supply
 * getName and checkAD and fill the public agent fields; names that match no case are reported
 * through the request's notifyError. Loading waits on the main handler while the init agent
 * reports not enabled, or while a nonzero delay is set, and the remaining lifecycle hooks are
 * empty defaults for subclasses to override.
 */
package ad.controller;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.MotionEvent;
import app.core.handler.AdAgent;
import app.core.handler.BannerAgent;
import app.core.handler.InitAgent;
import app.core.handler.InterstitialAgent;
import app.core.handler.MessageAgent;
import app.core.handler.RewardVideoAgent;
import app.core.handler.SplashAgent;
import app.ads.nativead.NativeAdData;
import app.asset.crypto.Logger;
import app.asset.crypto.MainHandler;
import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

/**
 * 广告基类
 */
public abstract class BaseAdController {

    /**
     * Set during field initialization through the overridable getLogTag, which Java runs before
     * any subclass field initializer or constructor body, so an override that reads its own
     * subclass fields would see their default values.
     */
    public String TAG = getLogTag();
    /**
     * 初始化处理器
     */
    public InitAgent baseInitAgent;
    /**
     * 闪屏回调处理器
     */
    public SplashAgent baseSplashAgent;
    /**
     * 激励视频回调处理器
     */
    public RewardVideoAgent baseRewardVideoAgent;
    /**
     * 插屏回调处理器
     */
    public InterstitialAgent baseIntersitialAgent;
    /**
     * 横幅(也叫banner)回调处理器
     */
    public BannerAgent baseBannerAgent;
    /**
     * 消息处理器
     */
    public MessageAgent baseMsgAgent;
    /**
     * 延迟加载时间
     */
    private int delayLoadAdTime = 0;

    /**
     * Returns the base class's simple name, so every subclass shares that tag unless it overrides
     * this method.
     */
    public String getLogTag() {
        return BaseAdController.class.getSimpleName();
    }

    public abstract String getName();

    public abstract void checkAD(AdInfo adRequest);

    /**
     * 加载广告
     *
     * @param adRequest 广告请求
     */
    public void loadAD(final AdInfo adRequest) {
        // The request is dereferenced here first, so a null adRequest throws before any deferral
        // or dispatch happens.
        Logger.logDebugMessage(TAG, StringDecoder.decode(new byte[]{}, 136) + adRequest.getSourceName());
        final String sourceName = adRequest.getSourceName();
        // 尚未初始化或设置了延迟时，稍后重新加载
        if ((baseInitAgent != null && !baseInitAgent.enabled) || delayLoadAdTime != 0) {
            // Either condition defers the load: init agent present but not yet enabled, or a
            // nonzero load delay.
            Logger.logDebugMessage(TAG, adRequest.getPlacementId() + StringDecryptor.decryptString(new byte[]{}, 171) + adRequest.getSourceName());
            Runnable runnable;
            long delayMillis;
            // Init takes priority over the delay; with init disabled and a delay of 3, loadAD is
            // retried every 2000 ms, and once enabled the next pass takes the delay branch and
            // dispatches 3000 ms later.
            if (baseInitAgent != null && !baseInitAgent.enabled) {
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        // Re-enters loadAD rather than dispatching, so both conditions are checked
                        // again; this repeats every 2 seconds with no retry limit until the init
                        // agent is enabled or removed.
                        loadAD(adRequest);
                    }
                };
                delayMillis = 2000;
            } else {
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        // The delayed task dispatches directly without rechecking, so a later
                        // setDelayLoadAdTime does not affect a load already posted.
                        dispatchAgentCall(sourceName, adRequest);
                    }
                };
                // The delay is stored in seconds, so 5 becomes 5000 ms; a negative value is also
                // nonzero and lands in this branch.
                delayMillis = delayLoadAdTime * 1000;
            }
            // Returns right after posting, so the request is handled later and not within this
            // call.
            MainHandler.postDelayed(runnable, delayMillis);
            return;
        }
        // 调用分发
        dispatchAgentCall(sourceName, adRequest);
    }

    /**
     * 设置广告延迟加载时间
     *
     * @param time s
     */
    public void setDelayLoadAdTime(int time) {
        // Zero turns the deferral off; any other value makes loadAD postpone dispatch by that many
        // seconds.
        delayLoadAdTime = time;
    }

    /**
     * 调用分发
     */
    private void dispatchAgentCall(String sourceName, AdInfo adRequest) {
        int index;
        // The hash only narrows the candidates and equals confirms the exact name, so a different
        // string with the same hash gets -1; a null source name throws here.
        switch (sourceName.hashCode()) {
            case -1643404568:
                index = sourceName.equals(StringDecryptor.decryptString(new byte[]{}, 123)) ? 0 : -1;
                break;
            case -1396342996:
                index = sourceName.equals(StringDecryptor.decryptString(new byte[]{}, 165)) ? 1 : -1;
                break;
            case -985760068:
                index = sourceName.equals(StringDecoder.decode(new byte[]{}, 34)) ? 2 : -1;
                break;
            case -895866265:
                index = sourceName.equals(StringDecryptor.decryptString(new byte[]{}, 112)) ? 3 : -1;
                break;
            case 108417:
                index = sourceName.equals(StringDecryptor.decryptString(new byte[]{}, 226)) ? 4 : -1;
                break;
            case 3091780:
                index = sourceName.equals(StringDecryptor.decryptString(new byte[]{}, 0)) ? 5 : -1;
                break;
            case 3226745:
                index = sourceName.equals(StringDecoder.decode(new byte[]{}, 133)) ? 6 : -1;
                break;
            case 112202875:
                index = sourceName.equals(StringDecoder.decode(new byte[]{}, 206)) ? 7 : -1;
                break;
            case 115328330:
                index = sourceName.equals(StringDecryptor.decryptString(new byte[]{}, 254)) ? 8 : -1;
                break;
            case 433879839:
                index = sourceName.equals(StringDecoder.decode(new byte[]{}, 160)) ? 9 : -1;
                break;
            case 797318756:
                index = sourceName.equals(StringDecoder.decode(new byte[]{}, 42)) ? 10 : -1;
                break;
            default:
                index = -1;
                break;
        }
        // These indexes only have meaning inside this method; the same hash maps to different
        // indexes in openAD, closeAD and clearTimeOutAd.
        switch (index) {
            case 0:
                // When the matching agent is null the request is dropped without any error
                // callback, unlike an unmatched name.
                if (baseMsgAgent != null) {
                    baseMsgAgent.loadFeedAd(adRequest);
                }
                break;
            case 1:
                if (baseBannerAgent != null) {
                    baseBannerAgent.loadBanner(adRequest);
                }
                break;
            case 2:
                if (baseIntersitialAgent != null) {
                    baseIntersitialAgent.loadInterstitial(adRequest);
                }
                break;
            case 3:
                if (baseSplashAgent != null) {
                    baseSplashAgent.loadSplash(adRequest);
                }
                break;
            case 4:
                if (baseMsgAgent != null) {
                    baseMsgAgent.loadDrawAd(adRequest);
                }
                break;
            case 5:
                if (baseMsgAgent != null) {
                    baseMsgAgent.loadNativeAd(adRequest);
                }
                break;
            case 6:
            // Two different source names, indexes 6 and 10, both go to the express ad load.
            case 10:
                if (baseMsgAgent != null) {
                    baseMsgAgent.loadExpressAd(adRequest);
                }
                break;
            case 7:
                if (baseRewardVideoAgent != null) {
                    baseRewardVideoAgent.loadRewardVideo(adRequest);
                }
                break;
            case 8:
                if (baseMsgAgent != null) {
                    baseMsgAgent.loadTemplateAd(adRequest);
                }
                break;
            case 9:
                if (baseIntersitialAgent != null) {
                    baseIntersitialAgent.loadFullScreenInterstitial(adRequest);
                }
                break;
            default:
                // Only a name that matched no case reaches this error, with an empty first
                // argument.
                adRequest.notifyError("", StringDecoder.decode(new byte[]{}, 227));
                break;
        }
    }

    /**
     * 打开广告
     */
    public void openAD(final AdInfo adRequest, AdCallback adCallback) {
        // openAD recognizes only six names; the other hashes accepted by loadAD (108417, 3091780,
        // 3226745, 115328330, 797318756) fall through to the error branch here.
        Logger.logDebugMessage(TAG, StringDecryptor.decryptString(new byte[]{}, 219) + adRequest.getSourceName());
        final String sourceName = adRequest.getSourceName();
        int index;
        switch (sourceName.hashCode()) {
            case -1643404568:
                index = sourceName.equals(StringDecoder.decode(new byte[]{}, 187)) ? 0 : -1;
                break;
            case -1396342996:
                index = sourceName.equals(StringDecoder.decode(new byte[]{}, 87)) ? 1 : -1;
                break;
            case -985760068:
                index = sourceName.equals(StringDecryptor.decryptString(new byte[]{}, 31)) ? 2 : -1;
                break;
            case -895866265:
                index = sourceName.equals(StringDecryptor.decryptString(new byte[]{}, 15)) ? 3 : -1;
                break;
            case 112202875:
                index = sourceName.equals(StringDecryptor.decryptString(new byte[]{}, 128)) ? 4 : -1;
                break;
            case 433879839:
                index = sourceName.equals(StringDecoder.decode(new byte[]{}, 43)) ? 5 : -1;
                break;
            default:
                index = -1;
                break;
        }
        switch (index) {
            // Index 0 is accepted but does nothing, so no error is reported for this name.
            case 0:
                // 此类型无需打开
                break;
            case 1:
                if (baseBannerAgent != null) {
                    // Only the banner and splash shows receive adCallback; the interstitial,
                    // reward video and full-screen shows are called without it.
                    baseBannerAgent.showBanner(adRequest, adCallback);
                }
                break;
            case 2:
                if (baseIntersitialAgent != null) {
                    baseIntersitialAgent.showInterstitial(adRequest);
                }
                break;
            case 3:
                if (baseSplashAgent != null) {
                    baseSplashAgent.showSplash(adRequest, adCallback);
                }
                break;
            case 4:
                if (baseRewardVideoAgent != null) {
                    baseRewardVideoAgent.showRewardVideo(adRequest);
                }
                break;
            case 5:
                if (baseIntersitialAgent != null) {
                    baseIntersitialAgent.showFullScreenInterstitial(adRequest);
                }
                break;
            default:
                adRequest.notifyError("", StringDecoder.decode(new byte[]{}, 67));
                break;
        }
    }

    /**
     * 加载并打开广告
     */
    public void loadAndShowAD(final AdInfo adRequest) {
    }


    /**
     * Starts initialization only when an init agent exists and is not yet enabled; the empty
     * listener means this method learns nothing of the outcome, and pending loadAD retries
     * continue only once enabled reads true.
     */
    public void loadAdSource(final AdLoadRequest adLoadRequest) {
        if (baseInitAgent != null && !baseInitAgent.enabled) {
            baseInitAgent.process(adLoadRequest, new InitAgent.InitListener() {
            });
        }
    }

    /**
     * 关闭广告
     */
    public void closeAD(final AdInfo adRequest) {
        // closeAD recognizes five names; the hash used by index 0 in loadAD and openAD is absent
        // here, so that name reaches the error branch.
        Logger.logDebugMessage(TAG, StringDecryptor.decryptString(new byte[]{}, 0) + adRequest.getSourceName());
        final String sourceName = adRequest.getSourceName();
        int index;
        switch (sourceName.hashCode()) {
            case -1396342996:
                index = sourceName.equals(StringDecoder.decode(new byte[]{}, 255)) ? 0 : -1;
                break;
            case -985760068:
                index = sourceName.equals(StringDecryptor.decryptString(new byte[]{}, 9)) ? 1 : -1;
                break;
            case -895866265:
                index = sourceName.equals(StringDecryptor.decryptString(new byte[]{}, 39)) ? 2 : -1;
                break;
            case 112202875:
                index = sourceName.equals(StringDecoder.decode(new byte[]{}, 101)) ? 3 : -1;
                break;
            case 433879839:
                index = sourceName.equals(StringDecoder.decode(new byte[]{}, 25)) ? 4 : -1;
                break;
            default:
                index = -1;
                break;
        }
        switch (index) {
            case 0:
                if (baseBannerAgent != null) {
                    baseBannerAgent.closeBanner(adRequest);
                }
                break;
            case 1:
                if (baseIntersitialAgent != null) {
                    baseIntersitialAgent.closeInterstitial(adRequest);
                }
                break;
            case 2:
                if (baseSplashAgent != null) {
                    // Unlike the other close calls, the splash close takes no request argument.
                    baseSplashAgent.closeSplash();
                }
                break;
            case 3:
                if (baseRewardVideoAgent != null) {
                    baseRewardVideoAgent.closeRewardVideo(adRequest);
                }
                break;
            case 4:
                if (baseIntersitialAgent != null) {
                    baseIntersitialAgent.closeFullScreenInterstitial(adRequest);
                }
                break;
            default:
                adRequest.notifyError("", StringDecryptor.decryptString(new byte[]{}, 133));
                break;
        }
    }

    /**
     * 清除广告超时
     */
    public void clearTimeOutAd(final AdInfo adRequest) {
        // This method covers thirteen names, including three hashes (-2143881299, -1733298371,
        // 2027751386) that the other dispatch methods do not handle.
        Logger.logDebugMessage(TAG, StringDecryptor.decryptString(new byte[]{}, 236) + adRequest.getSourceName());
        final String sourceName = adRequest.getSourceName();
        int index;
        switch (sourceName.hashCode()) {
            case -2143881299:
                index = sourceName.equals(StringDecryptor.decryptString(new byte[]{}, 221)) ? 0 : -1;
                break;
            case -1733298371:
                index = sourceName.equals(StringDecryptor.decryptString(new byte[]{}, 192)) ? 1 : -1;
                break;
            case -1396342996:
                index = sourceName.equals(StringDecryptor.decryptString(new byte[]{}, 100)) ? 2 : -1;
                break;
            case -985760068:
                index = sourceName.equals(StringDecryptor.decryptString(new byte[]{}, 17)) ? 3 : -1;
                break;
            case -895866265:
                index = sourceName.equals(StringDecoder.decode(new byte[]{}, 130)) ? 4 : -1;
                break;
            case 108417:
                index = sourceName.equals(StringDecryptor.decryptString(new byte[]{}, 52)) ? 5 : -1;
                break;
            case 3091780:
                index = sourceName.equals(StringDecoder.decode(new byte[]{}, 146)) ? 6 : -1;
                break;
            case 3226745:
                index = sourceName.equals(StringDecoder.decode(new byte[]{}, 73)) ? 7 : -1;
                break;
            case 112202875:
                index = sourceName.equals(StringDecoder.decode(new byte[]{}, 71)) ? 8 : -1;
                break;
            case 115328330:
                index = sourceName.equals(StringDecoder.decode(new byte[]{}, 7)) ? 9 : -1;
                break;
            case 433879839:
                index = sourceName.equals(StringDecryptor.decryptString(new byte[]{}, 197)) ? 10 : -1;
                break;
            case 797318756:
                index = sourceName.equals(StringDecoder.decode(new byte[]{}, 190)) ? 11 : -1;
                break;
            case 2027751386:
                index = sourceName.equals(StringDecryptor.decryptString(new byte[]{}, 217)) ? 12 : -1;
                break;
            default:
                index = -1;
                break;
        }
        // Holding the chosen agent as the common AdAgent type lets a single clearTimeout call
        // below serve every format.
        AdAgent agent;
        switch (index) {
            case 0:
            case 1:
            case 5:
            case 6:
            case 7:
            case 9:
            case 11:
            case 12:
                agent = baseMsgAgent;
                break;
            case 2:
                agent = baseBannerAgent;
                break;
            case 3:
            case 10:
                agent = baseIntersitialAgent;
                break;
            case 4:
                agent = baseSplashAgent;
                break;
            case 8:
                agent = baseRewardVideoAgent;
                break;
            default:
                // An unmatched name reports an error and returns before the agent is used.
                adRequest.notifyError("", StringDecryptor.decryptString(new byte[]{}, 76));
                return;
        }
        // A matched name whose agent field is null returns silently, without an error callback.
        if (agent == null) {
            return;
        }
        // The timeout is cleared by the request's ad id, not by its source name.
        agent.clearTimeout(adRequest.getAdId());
    }

    /**
     * Empty lifecycle hooks; subclasses override the ones their ad source needs.
     */
    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    /**
     * By default reports false for the back press.
     */
    public boolean onBackPressed() {
        return false;
    }

    public int getDelayLoadAdTime() {
        return delayLoadAdTime;
    }

    /**
     * 内部初始化
     */
    public boolean init(Activity activity) {
        // Reports success without doing any work; subclasses that need setup override it.
        return true;
    }

    /**
     * Empty application-level hooks for subclasses that must act during attachBaseContext or
     * onCreate.
     */
    public void applicationAttachBaseContext(Application application, Context base) {

    }

    public void applicationOnCreate(Application application) {

    }

    public void dispatchTouchEvent(MotionEvent ev) {

    }

    /**
     * 手动获取信息流广告
     */
    public NativeAdData getNativeAd(AdInfo request) {
        // Returns null by default, so callers must handle a missing native ad.
        return null;
    }

    public void openSplash(String appId, String placementId, String sourceName, String activityPath) {
        if (baseSplashAgent != null) {
            // The splash agent receives the controller's current init agent before opening, which
            // may be null if none was set.
            baseSplashAgent.initAgent = baseInitAgent;
            baseSplashAgent.openSplash(appId, placementId, sourceName, activityPath);
        } else {
            // With no splash agent there is no request to notify, so the failure is only logged.
            Logger.logDebugTrace(TAG, StringDecoder.decode(new byte[]{}, 128));
        }
    }
}
