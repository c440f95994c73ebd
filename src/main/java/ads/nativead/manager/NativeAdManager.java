/*
 * Tracks ad data and the views shown for it in two maps keyed by ad id, and picks which view class
 * to build for each ad request from its action, open type and sub type. dispatchNativeAd fetches
 * the platform data, builds a view and passes it to show either at once or 200 ms later on the
 * main handler. show installs a close listener that removes both map entries for the id, then
 * registers and displays the view. A single splash view is held apart from the maps, and a request
 * id of -1 clears that reference on close instead. Ads can be closed by slot, by id, or by an
 * embedded request that is merged into the stored one.
 */
package ads.nativead.manager;

import ad.controller.AdHost;
import ad.controller.AdManager2;
import ad.controller.AdInfo;
import app.ads.nativead.AdData;
import app.ads.nativead.NativeAdData;
import ads.feed.nativead.AdCloseListener;
import ads.feed.nativead.AdViewListener;
import app.ads.popup.BannerAdView;
import app.ads.popup.AppInfoAdView;
import app.ads.sdk.nativead.popup.ActivityHolder;
import app.ads.popup.InterstitialAdView;
import app.ads.core.nativead.popup.NativeAdView;
import app.ads.popup.NativeAdView2;
import app.ads.popup.NativeBannerView;
import app.ads.core.nativead.popup.NativeFeedView;
import app.ads.popup.NativeOverlayView;
import app.ads.popup.AdPopupView;
import app.ads.popup.SplashAdView;
import app.asset.crypto.Logger;
import app.asset.crypto.MainHandler;
import app.stat.SdkManager;
import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import com.adscreen.AdScreenActivity;

import java.util.List;

public class NativeAdManager {
    public String TAG = StringDecryptor.decryptString(new byte[]{},0x4B);
    /**
     * Ad data by ad id. putNativeData keeps the first entry for an id, ignores later ones, and
     * never stores a negative id.
     */
    private SparseArray<AdData> nativeDataArray = new SparseArray<>();
    /**
     * Views by ad id, added in show and removed by its close listener, so a non-null entry marks
     * an ad whose view was shown and has not closed yet.
     */
    private SparseArray<AdViewListener> nativeViewArray = new SparseArray<>();
    /**
     * At most one splash view at a time; showNatSplash closes any previous one before replacing
     * it.
     */
    private InterstitialAdView nativeSplashView;

    /**
     * Compares the open type against string constants and, for some of them, the sub type. It
     * returns null when no branch matches, when the sub type 27 case meets neither of its
     * conditions, or when it starts AdScreenActivity.
     */
    private AdViewListener getMsgViewByOpentype(Context context, AdInfo adRequest, NativeAdData nativeAd) {
        AdViewListener nativeAdView = null;
        String openType = adRequest.getOpenType();
        int subType = adRequest.getSubType();
        if (openType.equals(StringDecryptor.decryptString(new byte[]{},0xDB))) {
            nativeAdView = new NativeBannerView(context, nativeAd);
        } else if (openType.equals(StringDecryptor.decryptString(new byte[]{},0xCD))) {
            nativeAdView = new NativeAdView2(context, nativeAd);
        } else if (openType.equals(StringDecoder.decode(new byte[]{},0x7D))) {
            // Example: subType 5 gives NativeAdView, 6, 7 or 8 give AdPopupView, and 4 or 9 give
            // NativeFeedView.
            nativeAdView = subType == 5 ? new NativeAdView(context, nativeAd)
                    : subType > 5 && subType < 9 ? new AdPopupView(context, nativeAd) : new NativeFeedView(context, nativeAd);
        } else if (openType.equals(StringDecoder.decode(new byte[]{},0x1C))) {
            // When fewer than two ads come back, this falls back to AppInfoAdView. A null list or
            // more than two ads leaves the view null.
            if (subType == 27) {
                // needs exactly two ads for the ids given in the extra
                String s=adRequest.getExtra(StringDecryptor.decryptString(new byte[]{},0x88));
                List<AdInfo> adH=  AdManager2.getAdManager().getAdsByIds(s);
                if (!TextUtils.isEmpty(s)&&null!=adH&& adH.size()==2){
                    nativeAdView = new SplashAdView(context, s);

                } else if (adH != null && adH.size() < 2) {
                    nativeAdView = new AppInfoAdView(context, nativeAd);
                }
            } else if (subType >= 16 && subType <= 18) {
                nativeAdView = new NativeOverlayView(context, nativeAd);
            } else {
                nativeAdView = new AppInfoAdView(context, nativeAd);
            }
        } else if (openType.equals(StringDecryptor.decryptString(new byte[]{},0x6D))) {
            nativeAdView = new InterstitialAdView(context, nativeAd);
        } else if (openType.equals(StringDecryptor.decryptString(new byte[]{},0x5A))) {
            // shown as a separate activity, no view is returned
            context.startActivity(new Intent(context, AdScreenActivity.class).putExtra(StringDecoder.decode(new byte[]{},0x33), adRequest.getAdId()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        return nativeAdView;
    }

    private AdViewListener getMsgViewByOpentype(Context context, List<AdInfo> adRequest, List<NativeAdData> nativeAd) {
        for (int i = 0; i < adRequest.size(); i++) {
            if (adRequest.get(i).getOpenType().equals(StringDecryptor.decryptString(new byte[]{},0x43))) {

            } else {
                return null;
            }
        }

        return null;
    }

    /**
     * Only event type 1 does anything: it forwards a click to the view registered for adId. Other
     * types, or ids with no view, are ignored.
     */
    public void eventCallBack(int adId,int type,Object data){
        AdViewListener nativeView=nativeViewArray.get(adId);
        if (type==1&&nativeView!=null){
            nativeView.onClick();
        }
    }

    /**
     * Returns false without reporting when the platform has no data. It reports an error, drops
     * the stored data and returns false for an unknown action or when no view could be built.
     * Otherwise it returns true once show has run or been scheduled.
     */
    public boolean dispatchNativeAd(final AdInfo request, final AdHost host) {

        Logger.logDebugMessage(TAG, StringDecryptor.decryptString(new byte[]{},0xEE) + request.getAdId());

        String action = request.getAction();
        final AdData adData = AdManager2.getAdManager().getPlatform(request);
        final Application context = SdkManager.getSdkContext().getApplication();
        // Casting null is legal in Java, so a missing platform result still reaches the null check
        // below. Data of another AdData subtype would throw ClassCastException here.
        final NativeAdData nativeAdData = (NativeAdData) adData;
        String placement = request.getPlacement();
        if(adData==null){
            Logger.logDebugMessage(TAG, StringDecoder.decode(new byte[]{},0x79));
            return false;
        }
        AdViewListener baseNativeView;
        if (action.equals(StringDecryptor.decryptString(new byte[]{},0x7A))) {
            // Under the first action, every open type but one becomes a BannerAdView, after one
            // extra is copied under a new key and another extra is set. The excepted open type
            // goes through the open-type selector.
            if (!request.getOpenType().equals(StringDecoder.decode(new byte[]{},0x2C))) {
                request.putExtra(StringDecoder.decode(new byte[]{},0xCF),request.getExtra(StringDecoder.decode(new byte[]{},0xC6)));
                baseNativeView = new BannerAdView(context, nativeAdData);
                request.putExtra(StringDecryptor.decryptString(new byte[]{},0x43),StringDecryptor.decryptString(new byte[]{},0x9F));
            }else {
                baseNativeView=getMsgViewByOpentype(context, request, nativeAdData);
            }
        } else if (action.equals(StringDecoder.decode(new byte[]{},0x31))) {
            baseNativeView = new InterstitialAdView(context, nativeAdData);
        } else if (action.equals(StringDecoder.decode(new byte[]{},0xF1))) {
            baseNativeView=getMsgViewByOpentype(context, request, nativeAdData);
            // For this one open type, a null view returns true without reporting an error or
            // removing the stored data.
            if(baseNativeView==null&&StringDecryptor.decryptString(new byte[]{},0xB0).equals(request.getOpenType())){
                return true;
            }
        } else {
            request.reportError(StringDecryptor.decryptString(new byte[]{},0x1E), StringDecoder.decode(new byte[]{},0xA3) + placement);
            Logger.logDebugMessage(TAG, StringDecoder.decode(new byte[]{},0x9C) + placement);
            removeNativeData(request.getAdId());
            return false;
        }
        // Reached when the selector returned null for any other case. The stored data is dropped
        // so nothing is left under the id.
        if(baseNativeView==null){
            request.reportError(StringDecryptor.decryptString(new byte[]{},0x70), StringDecryptor.decryptString(new byte[]{},0x4C));
            Logger.logDebugMessage(TAG, StringDecryptor.decryptString(new byte[]{},0x1A));
            removeNativeData(request.getAdId());
            return false;
        }
        // For this placement, show runs on the calling thread. Every other placement is posted to
        // MainHandler with a 200 ms delay, and the view is copied into a final local so the
        // Runnable can capture it.
        if(TextUtils.equals(request.getPlacement(),StringDecoder.decode(new byte[]{},0xF1))){
            show(request,host, baseNativeView);
        }else{
            final AdViewListener view = baseNativeView;
            MainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    show(request,host, view);
                }
            },200);
        }
        return true;
    }


    /**
     * The close listener is set before the view is registered, so a close that fires during or
     * after show finds the entry to remove. When adHost is null, a listener from createAdListener
     * is used instead.
     */
    private void show(final AdInfo adRequest, AdHost adHost,  AdViewListener baseNativeView) {
        baseNativeView.setCloseListener(new AdCloseListener() {
            @Override
            public void onClose() {
                // An id of -1 only clears the splash reference. Any other id removes both the view
                // and the data entry, and the helpers ignore negative ids anyway.
                if(adRequest.getAdId()!=-1){
                    removeBaseNativeView(adRequest.getAdId());
                    NativeAdManager.this.removeNativeData(adRequest.getAdId());
                }else{
                    nativeSplashView=null;
                }
            }
        });
        putBaseNativeView(adRequest.getAdId(), baseNativeView);
        if(adHost!=null){
            baseNativeView.show(adHost);
        }else{
            baseNativeView.show(AdManager2.getAdManager().createAdListener(adRequest));
        }
    }

    /**
     * The previous splash is closed first, so two splash views are never tracked at once. The new
     * one is built on the application context and shown with a listener created for the data's
     * request.
     */
    public void showNatSplash(final AdData nativeAdData1) {
        if (nativeSplashView != null) {
            nativeSplashView.close();
        }
        final AdInfo adRequest=nativeAdData1.getADParam();
        nativeSplashView = new InterstitialAdView(SdkManager.getSdkContext().getApplication(), (NativeAdData) nativeAdData1);
        show(adRequest, AdManager2.getAdManager().createAdListener(adRequest), nativeSplashView);
    }

    /**
     * Closes only the first stored ad whose slot matches and that has a registered view, then
     * breaks. An exception from the loop, such as getADParam returning null, is logged and
     * swallowed.
     */
    public void closeNativeAD(String slot) {
        try {
            for (int i = 0; i < nativeDataArray.size(); i++) {
                AdInfo ad = nativeDataArray.valueAt(i).getADParam();
                Logger.logDebugTrace(StringDecryptor.decryptString(new byte[]{},0x00), StringDecryptor.decryptString(new byte[]{},0x0A) + ad.getSlot());
                if(TextUtils.equals(ad.getSlot(),slot) && nativeViewArray.get(ad.getAdId()) != null) {
                    Logger.logDebug(StringDecoder.decode(new byte[]{},0x71),StringDecryptor.decryptString(new byte[]{},0x7D)+ad.getAdId());
                    closeNativeAdById(ad.getAdId());
                    break;
                }
            }
        } catch (Exception e) {
            Logger.logDebugWithThrowable(StringDecryptor.decryptString(new byte[]{},0xE2),StringDecoder.decode(new byte[]{},0xF9),e);
        }
    }

    public void closeNativeAdById(int adId) {
        AdViewListener baseNativeViewById = getBaseNativeViewById(adId);
        if (baseNativeViewById != null) {
            baseNativeViewById.close();
        }
    }

    /**
     * Negative ids return null without a lookup, matching the put helpers, which never store them.
     */
    public AdViewListener getBaseNativeViewById(int adId) {
        if (adId >= 0)
            return nativeViewArray.get(adId);
        else
            return null;
    }

    public Object getNativeDataById(int adId) {
        if (adId >= 0)
            return nativeDataArray.get(adId);
        else
            return null;
    }

    /**
     * Wraps the data in an ActivityHolder and uses the common show path. Any Throwable, including
     * a failed cast to NativeAdData, is printed and returned as false.
     */
    public boolean openEmbeddedAd(AdData nativeAdData, AdHost adHost) {
        try {
            AdInfo adRequest = nativeAdData.getADParam();
            ActivityHolder adDialog = new ActivityHolder(SdkManager.getSdkContext().getApplication(), (NativeAdData) nativeAdData);
            show(adRequest,adHost,adDialog);
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The incoming request is merged into the stored one with the same id before that ad's view,
     * if any, is closed. The method returns false in every case.
     */
    public boolean closeEmbeddedAd(AdInfo adRequest) {
        AdInfo oldAd = AdManager2.getAdManager().findAdParamById(adRequest.getAdId());
        if (oldAd != null) {
            oldAd.mergeWith(adRequest);
            AdViewListener baseNativeViewById = nativeViewArray.get(adRequest.getAdId());
            if (baseNativeViewById != null) {
                baseNativeViewById.close();
            }
        }
        return false;
    }

    /**
     * The first write for an id wins, so a repeated put cannot replace data that is already in
     * use.
     */
    public void putNativeData(int adId, Object ad) {
        if (adId >= 0 && nativeDataArray.get(adId) == null) {
            this.nativeDataArray.put(adId, (AdData) ad);
        }
    }

    /**
     * Unlike putNativeData, this overwrites an existing view for the same id.
     */
    public void putBaseNativeView(int adId, AdViewListener view) {
        if (adId >= 0) {
            this.nativeViewArray.put(adId, view);
        }
    }

    public void removeBaseNativeView(int adId) {
        if (adId >= 0) nativeViewArray.remove(adId);
    }

    /**
     * There is no id range check here. A missing id only logs, and the map size is logged before
     * and after a removal.
     */
    public void removeNativeData(int adId) {
        Logger.logDebugTrace(TAG, StringDecryptor.decryptString(new byte[]{},0xB2));
        if (nativeDataArray.get(adId) != null) {
            Logger.logDebugTrace(TAG, StringDecryptor.decryptString(new byte[]{},0xF1) + adId + StringDecryptor.decryptString(new byte[]{},0xEC) + nativeDataArray.size());
            nativeDataArray.remove(adId);
            Logger.logDebugTrace(TAG, StringDecoder.decode(new byte[]{},0x6E) + nativeDataArray.size());
        } else {
            Logger.logDebugTrace(TAG, StringDecryptor.decryptString(new byte[]{},0x84) + adId);
        }
    }

}
