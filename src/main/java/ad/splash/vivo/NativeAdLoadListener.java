/*
 * Receives the ad SDK's load, show, click and no-ad callbacks for one AdInfo. On load it builds a
 * NativeAdData from the first response and attaches close and view-registration hooks. It then
 * picks a render type and images by material mode. Finally it either binds the data to AdInfo and
 * stores it in the manager's mNativeBeans under the ad id, or reports failure and stops. In video
 * mode a NativeVideoView is created and its SDK media events are passed on to the ad data's media
 * listener. Show, click and no-ad events are forwarded to AdInfo.
 */
package ad.splash.vivo;

import ad.controller.AdInfo;
import ad.controller.AdManager2;
import app.ads.nativead.NativeAdData;
import app.stat.SdkManager;
import app.asset.crypto.Logger;
import app.imageloader.BitmapLoader;
import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.view.NativeVideoView;

import java.util.List;

/**
 * One instance is made per load request; the close listener and view registrar built here reach
 * the manager and AdInfo through its two final fields.
 */
public class NativeAdLoadListener implements NativeAdListener {
    public final AdInfo adInfo;
    public final NativeAdManager manager;

    public NativeAdLoadListener(NativeAdManager manager, AdInfo adInfo) {
        this.manager = manager;
        this.adInfo = adInfo;
    }

    @Override
    public void onADLoaded(List<NativeResponse> list) {
        // Called before the list is checked, so it also runs when the SDK returns nothing.
        this.adInfo.onResponseReceived();
        if (list != null && list.size() > 0) {

            // Only the first response is used; any further responses are ignored.
            NativeResponse response = list.get(0);
            final NativeAdData adData = new NativeAdData(AdManager2.getAdManager().getApplication(), adInfo);
            // A logo is requested only when the mark URL is non-empty; on a load error only a log
            // line is written and the ad goes on without a logo.
            if (!TextUtils.isEmpty(response.getAdMarkUrl())) {
                BitmapLoader.instance().loadImage(AdManager2.getAdManager().getApplication(), response.getAdMarkUrl(), new BitmapLoader.LoadCallback() {
                    @Override
                    public void onError(String url, String e) {
                        Log.e(StringDecoder.decode(new byte[]{}, 197), StringDecryptor.decode(new byte[]{}, 151));
                    }

                    @Override
                    public void onSuccess(String url, Bitmap resource) {
                        adData.setLogoBitmap(resource);
                    }
                });
            }
            String iconUrl = response.getIconUrl();
            // Only null is filtered here, so an empty icon URL is still set on adData.
            if (iconUrl != null) {
                adData.setIconUrl(iconUrl);
            }
            // The raw response is kept as data; registerView later casts it back to
            // NativeResponse, and reports an error if it is null.
            adData.setData(response);
            adData.setTitle(response.getTitle());
            adData.setDesc(response.getDesc());
            // Button text follows the app status: 0 and 1 each get their own label, and every
            // other status value shares a third.
            switch (response.getAPPStatus()) {
                case 0:
                    adData.setButtonText(StringDecoder.decode(new byte[]{}, 185));
                    break;
                case 1:
                    adData.setButtonText(StringDecoder.decode(new byte[]{}, 31));
                    break;
                default:
                    adData.setButtonText(StringDecoder.decode(new byte[]{}, 32));
                    break;
            }

            // The close callback reaches the manager and this adInfo through this listener, so
            // closing clears the entries stored under the same id.
            adInfo.setCloseCallback(new AdCloseListener(this));

            // When the host app registers its view, the registrar forwards it to
            // manager.registerView along with this adData.
            adData.setRegisterViewListener(new NativeViewRegistrar(this, adData));

            // Mode 1 needs at least one image, mode 4 builds a video view, and any other mode
            // decides by images and ad type.
            switch (response.getMaterialMode()) {
                case 1:
                    // Without images, mode 1 reports no material and returns before adData is
                    // stored in mNativeBeans.
                    if (response.getImgUrl() == null || response.getImgUrl().size() <= 0) {
                        adInfo.notifyNoMaterial(StringDecryptor.decode(new byte[]{}, 16), StringDecoder.decode(new byte[]{}, 8));
                        return;
                    } else {
                        // The render type follows the image count: for example three URLs give the
                        // multi-image type, exactly one gives the single-image type.
                        if (response.getImgUrl().size() > 1) {
                            adData.setRenderType(StringDecoder.decode(new byte[]{}, 228));
                        } else if (response.getImgUrl().size() == 1) {
                            adData.setRenderType(StringDecryptor.decode(new byte[]{}, 249));
                        }
                        adData.addImages(response.getImgUrl());
                    }
                    Logger.logDebugMessage(StringDecryptor.decode(new byte[]{}, 215), StringDecoder.decode(new byte[]{}, 219) + adInfo.getId());
                    adInfo.bindNativeData(adData);
                    break;
                case 4:

                    // In video mode images are optional and are added only when the first URL is
                    // non-null.
                    if (response.getImgUrl() != null && response.getImgUrl().size() > 0 && response.getImgUrl().get(0) != null) {
                        adData.addImages(response.getImgUrl());
                    }
                    // registerView compares the render type with a decoded string before casting
                    // the media view to NativeVideoView, so the value set here decides whether
                    // video registration happens.
                    adData.setRenderType(StringDecoder.decode(new byte[]{}, 20));
                    // The video view is built with the application context, not an activity.
                    final NativeVideoView videoView = new NativeVideoView(SdkManager.getInstance().getApplication());
                    adData.setMediaView(videoView);
                    // Each SDK media event is passed on only if adData has a media listener at the
                    // moment the event fires; a start event maps to both load and start-play.
                    videoView.setMediaListener(new MediaListener() {
                        @Override
                        public void onVideoStart() {
                            Logger.logDebugMessage(StringDecoder.decode(new byte[]{}, 254), StringDecryptor.decode(new byte[]{}, 39));
                            if (adData.getMediaListener() != null) {
                                adData.getMediaListener().onVideoLoad();
                                adData.getMediaListener().onVideoAdStartPlay();
                            }
                        }

                        @Override
                        public void onVideoError(VivoAdError vivoAdError) {
                            Logger.logDebug(StringDecryptor.decode(new byte[]{}, 212), StringDecryptor.decode(new byte[]{}, 219) + vivoAdError.getCode() + StringDecryptor.decode(new byte[]{}, 202) + vivoAdError
                                    .getMsg());
                            if (adData.getMediaListener() != null) {
                                adData.getMediaListener().onVideoError(vivoAdError.getCode(), vivoAdError.getMsg());
                            }
                        }

                        @Override
                        public void onVideoPause() {
                            Logger.logDebugMessage(StringDecryptor.decode(new byte[]{}, 162), StringDecoder.decode(new byte[]{}, 14));
                            if (adData.getMediaListener() != null) {
                                adData.getMediaListener().onVideoAdPaused();
                            }
                        }

                        @Override
                        public void onVideoPlay() {
                            Logger.logDebugMessage(StringDecryptor.decode(new byte[]{}, 52), StringDecoder.decode(new byte[]{}, 75));
                            if (adData.getMediaListener() != null) {
                                adData.getMediaListener().onVideoAdContinuePlay();
                            }
                        }

                        // A cached event is only logged; nothing is passed to the media listener.
                        @Override
                        public void onVideoCached() {
                            Logger.logDebug(StringDecryptor.decode(new byte[]{}, 178), StringDecoder.decode(new byte[]{}, 124));

                        }

                        @Override
                        public void onVideoCompletion() {
                            Logger.logDebug(StringDecryptor.decode(new byte[]{}, 235), StringDecoder.decode(new byte[]{}, 45));
                            if (adData.getMediaListener() != null) {
                                adData.getMediaListener().onVideoAdComplete();
                            }
                        }
                    });
                    Logger.logDebugMessage(StringDecoder.decode(new byte[]{}, 84), StringDecoder.decode(new byte[]{}, 146) + adInfo.getId());
                    adInfo.bindNativeData(adData);
                    break;
                default:
                    // This ad-type render type is set first and is overwritten below when images
                    // are present.
                    if (TextUtils.equals(adInfo.getAdType(), StringDecryptor.decode(new byte[]{}, 162))) {

                        adData.setRenderType(StringDecryptor.decode(new byte[]{}, 184));

                    }
                    // With images, the count picks the multi- or single-image type as in mode 1,
                    // replacing any type set above.
                    if (response.getImgUrl() != null && response.getImgUrl().size() > 0 && response.getImgUrl().get(0) != null) {
                        if (response.getImgUrl().size() > 1) {
                            adData.setRenderType(StringDecryptor.decode(new byte[]{}, 74));
                        } else if (response.getImgUrl().size() == 1) {
                            adData.setRenderType(StringDecoder.decode(new byte[]{}, 158));
                        }
                        adData.addImages(response.getImgUrl());
                    } else if (!TextUtils.equals(adInfo.getAdType(), StringDecryptor.decode(new byte[]{}, 64))) {
                        Logger.logDebugMessage(StringDecryptor.decode(new byte[]{}, 78), StringDecoder.decode(new byte[]{}, 94));
                        adInfo.notifyLoadFailed(StringDecoder.decode(new byte[]{}, 86), StringDecoder.decode(new byte[]{}, 43), "", "");
                        return;
                    }
                    Logger.logDebugMessage(StringDecryptor.decode(new byte[]{}, 126), StringDecryptor.decode(new byte[]{}, 205) + adInfo.getId());
                    adInfo.bindNativeData(adData);
            }
            // Reached only when no branch returned early; AdCloseListener and clearTimeOutAd
            // remove this entry by the same id.
            this.manager.mNativeBeans.put(adInfo.getId(), adData);
        } else {
            // A null or empty list is reported as a load failure with empty code and message.
            Logger.logDebugMessage(StringDecryptor.decode(new byte[]{}, 43), StringDecryptor.decode(new byte[]{}, 74));
            this.adInfo.notifyLoadFailed(StringDecryptor.decode(new byte[]{}, 87), StringDecryptor.decode(new byte[]{}, 252), "", "");
        }

    }

    @Override
    public void onAdShow(NativeResponse nativeResponse) {
        Logger.logDebugTrace(StringDecryptor.decode(new byte[]{}, 232), StringDecoder.decode(new byte[]{}, 21));
        // Show and click events carry no response data onward; AdInfo only learns that they
        // happened.
        this.adInfo.notifyShow();
    }

    @Override
    public void onClick(NativeResponse nativeResponse) {

        Logger.logDebugTrace(StringDecryptor.decode(new byte[]{}, 73), StringDecryptor.decode(new byte[]{}, 96));
        adInfo.notifyClick();

    }

    @Override
    public void onNoAD(AdError adError) {

        Logger.logDebugTrace(StringDecryptor.decode(new byte[]{}, 232), StringDecoder.decode(new byte[]{}, 191) + adError.getCode() + StringDecoder.decode(new byte[]{}, 171) + adError.getMessage());
        // The numeric error code is turned into a string, and the second detail argument is left
        // empty.
        this.adInfo.notifyLoadFailed(StringDecryptor.decode(new byte[]{}, 241), "", adError.getCode() + "", adError.getMessage());
    }

}
