/*
 * Manages vivo floating-icon ads, keyed by ad id in a SparseArray. loadIconAD creates an ad,
 * registers it and starts loading, and its listener forwards SDK events to the AdInfo. openIconAd
 * then shows a registered ad on the host activity at the configured offsets, and closeIconAd
 * destroys it and reopens loading. canLoadIconAD is shared by these methods and gates new loads;
 * openADed tells the failure callback whether a show was attempted. The expected order is load,
 * wait for ready, open, close.
 */
package ad.splash.vivo;

import ad.controller.AdHost;
import ad.controller.AdInfo;
import app.asset.crypto.Logger;
import app.stat.SdkManager;
import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.util.SparseArray;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAd;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;

public class FloatIconAdManager {
    private static final String TAG = null;
    /**
     * 是否正打开着广告
     */
    private boolean openADed;
    /**
     * 候补广告参数
     */
    private AdInfo tADParam;
    /**
     * 是否可以加载广告
     */
    private boolean canLoadIconAD = true;

    /**
     * 广告id到广告的映射
     */
    private SparseArray<UnifiedVivoFloatIconAd> iconAdArray = new SparseArray<>();
    private UnifiedVivoFloatIconAd unifiedVivoFloatIconAd;

    /**
     * 清除超时的广告
     */
    public void clearTimeOutAd(AdInfo tParam) {
        // Destroys and unregisters the ad without any AdInfo callback, and leaves canLoadIconAD
        // unchanged.
        UnifiedVivoFloatIconAd tAd = iconAdArray.get(tParam.getAdId());
        if (tAd != null) {
            tAd.destroy();
            iconAdArray.remove(tParam.getAdId());
        }
    }

    /**
     * 关闭广告浮窗
     *
     */
    public void closeIconAd(AdInfo tADParam) {
        UnifiedVivoFloatIconAd tAd = iconAdArray.get(tADParam.getAdId());
        // An unknown id is only reported; onClosed is not called and the load gate stays as it
        // was.
        if (tAd == null) {
            tADParam.reportError(StringDecoder.decode(new byte[]{}, 17), StringDecryptor.decode(new byte[]{}, 147), "", "");
            return;
        }
        tADParam.onClosed();
        tAd.destroy();
        iconAdArray.remove(tADParam.getAdId());
        // Must come before loadIconAD below, which would otherwise return at once.
        canLoadIconAD = true;
        if (this.tADParam != null) {
            AdInfo tParam = this.tADParam;
            // Cleared before reloading so the held parameter is consumed once.
            this.tADParam = null;
            loadIconAD(tParam);
        }
    }

    /**
     * 加载媒体浮标广告
     *
     */
    public void loadIconAD(final AdInfo tParam) {
        // While an earlier icon is ready and not yet closed, requests are dropped without any
        // callback to tParam.
        if (!canLoadIconAD) {
            return;
        }
        AdParams adParams = new AdParams.Builder(tParam.getCodeId()).build();
        UnifiedVivoFloatIconAd tAd = new UnifiedVivoFloatIconAd(SdkManager.getInstance().getContext(), adParams, new UnifiedVivoFloatIconAdListener() {
            @Override
            public void onAdReady() {
                Logger.logDebugMessage(StringDecoder.decode(new byte[]{}, 157), StringDecoder.decode(new byte[]{}, 253) + tParam.getAdId());
                // The gate closes on ready, not at load start, so loads issued before any ready
                // all proceed.
                canLoadIconAD = false;
                tParam.onReady();
                tParam.onLoaded();
            }

            @Override
            public void onAdShow() {
                Logger.logDebugMessage(StringDecryptor.decode(new byte[]{}, 186), StringDecoder.decode(new byte[]{}, 217));
                tParam.onShown();
                tParam.onExposed();
            }

            @Override
            public void onAdFailed(VivoAdError error) {
                Logger.logDebugMessage(StringDecoder.decode(new byte[]{}, 189), StringDecryptor.decode(new byte[]{}, 117) + error.getCode() + StringDecryptor.decode(new byte[]{}, 98) + error.getMsg());
                // Unregistering means later open or close calls for this id take their null-ad
                // branches.
                iconAdArray.remove(tParam.getAdId());
                // openADed is true once openIconAd has run, so the failure counts as a show
                // failure plus close; otherwise it counts as a load failure.
                if (openADed) {
                    tParam.onShowFailed("" + error.getCode(), error.getMsg());
                    tParam.onClosed();
                } else {
                    tParam.onLoadFailed("" + error.getCode(), error.getMsg());
                }
            }

            @Override
            public void onAdClick() {
                Logger.logDebugMessage(StringDecryptor.decode(new byte[]{}, 154), StringDecoder.decode(new byte[]{}, 142));
                tParam.onAdClicked();
            }

            @Override
            public void onAdClose() {
                Logger.logDebugMessage(StringDecoder.decode(new byte[]{}, 197), StringDecoder.decode(new byte[]{}, 39));
                // Reset before closeIconAd, which destroys the ad and reopens the load gate.
                openADed = false;
                closeIconAd(tParam);
            }
        });
        // Registered before loadAd so callbacks and openIconAd can find it; put replaces any
        // earlier entry under the same id.
        iconAdArray.put(tParam.getAdId(), tAd);
        tAd.loadAd();
    }

    /**
     * 释放资源
     *
     */
    public void onDestroy() {
        // Destroys every registered ad; canLoadIconAD and openADed keep their values.
        for (int i = 0; i < iconAdArray.size(); i++) {
            UnifiedVivoFloatIconAd tAd = iconAdArray.valueAt(i);
            if (tAd != null) {
                tAd.destroy();
            }
        }
        iconAdArray.clear();
    }

    /**
     * 展示广告浮标
     *
     */
    public void openIconAd(AdInfo tParam, AdHost tPatray) {
        UnifiedVivoFloatIconAd tAd = iconAdArray.get(tParam.getAdId());
        // Checks run host, then activity, then ad; each failure reports an error and returns
        // before anything is shown.
        if (tPatray == null) {
            tParam.reportError(StringDecoder.decode(new byte[]{}, 74), StringDecryptor.decode(new byte[]{}, 106), "", "");
            return;
        }
        if (tPatray.getActivity() == null) {
            tParam.reportError(StringDecryptor.decode(new byte[]{}, 75), StringDecoder.decode(new byte[]{}, 188), "", "");
            return;
        }
        if (tAd == null) {
            tParam.reportError(StringDecoder.decode(new byte[]{}, 42), StringDecryptor.decode(new byte[]{}, 178), "", "");
            return;
        }
        String tWidth = tParam.getParam(StringDecryptor.decode(new byte[]{}, 173));
        FrameLayout.LayoutParams tParams = null;
        // 未配置时为 -2，即 WRAP_CONTENT
        int tWSize = -2;
        // Only a non-empty value is parsed, so "120" gives 120 and "" keeps -2; a non-numeric
        // value makes parseInt throw NumberFormatException.
        if (tWidth.length() > 0) {
            tWSize = Integer.parseInt(tWidth);
        }
        String tHeight = tParam.getParam(StringDecryptor.decode(new byte[]{}, 246));
        int tHSize = -2;
        if (tHeight.length() > 0) {
            tHSize = Integer.parseInt(tHeight);
        }
        tParams = new FrameLayout.LayoutParams(tWSize, tHSize);
        String mLeft = tParam.getParam(StringDecoder.decode(new byte[]{}, 167));
        // Left and top also default to -2; these two values are what showAd receives.
        int tLeft = -2;
        if (mLeft.length() > 0) {
            tLeft = Integer.parseInt(mLeft);
        }
        String mTop = tParam.getParam(StringDecoder.decode(new byte[]{}, 141));
        int mTopi = -2;
        if (mTop.length() > 0) {
            mTopi = Integer.parseInt(mTop);
        }
        tParams.setMargins(tLeft, mTopi, -1, -1);
        Logger.logDebugMessage(StringDecryptor.decode(new byte[]{}, 17), StringDecryptor.decode(new byte[]{}, 36) + tParam.getPosition() + StringDecryptor.decode(new byte[]{}, 6) + tLeft + StringDecryptor.decode(new byte[]{}, 16) + mTopi + StringDecryptor.decode(new byte[]{}, 98) + tWSize + StringDecoder.decode(new byte[]{}, 49) + tHSize);
        // Set before showAd so a failure reported after this point is treated as a show failure.
        openADed = true;
        tAd.showAd(tPatray.getActivity(), tLeft, mTopi);
    }
}
