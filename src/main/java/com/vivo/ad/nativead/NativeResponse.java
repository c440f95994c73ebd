package com.vivo.ad.nativead;

import android.view.View;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.AdClickListener;
import com.vivo.mobilead.model.AdClickData;
import com.vivo.mobilead.unified.base.view.card.NativeAdCardView;
import com.vivo.mobilead.util.AdTypeUtils;
import com.vivo.mobilead.util.AdUtils;
import com.vivo.mobilead.util.AppInstallChecker;
import com.vivo.mobilead.util.DownloadHelper;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.List;

/**
 * One loaded native ad: its material, and the registration of the views it is shown in, which
 * reports the show once the container is on screen and each click on the click view.
 */
public class NativeResponse {

    private final AdModel ad;
    private final NativeAdListener listener;
    private boolean shown;

    public NativeResponse(AdModel ad, NativeAdListener listener) {
        this.ad = ad;
        this.listener = listener;
    }

    public String getTitle() {
        return ad.getTitle();
    }

    public String getDesc() {
        return ad.getDescription();
    }

    public String getIconUrl() {
        return ad.getIconUrl();
    }

    public String getAdMarkUrl() {
        return ad.getAdMark();
    }

    public List<String> getImgUrl() {
        return ad.getImageInfo() == null ? null : ad.getImageInfo().getUrls();
    }

    /** 4 for a video ad, 0 otherwise. */
    public int getMaterialMode() {
        return AdUtils.getMaterialType(ad);
    }

    /** 1 when the app of an app ad is on the device, 0 otherwise. */
    public int getAPPStatus() {
        return AppInstallChecker.isInstalled(ad) ? 1 : 0;
    }

    public void registerView(VivoNativeAdContainer container, View clickView) {
        registerView(container, clickView, null);
    }

    public void registerView(final VivoNativeAdContainer container, View clickView, NativeVideoView mediaView) {
        if (clickView != null) {
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DownloadHelper.getClickResult(v.getContext(), ad, new AdClickData());
                    listener.onClick(NativeResponse.this);
                }
            });
        }
        if (container.isAttachedToWindow()) {
            reportShow(mediaView);
        } else {
            final NativeVideoView video = mediaView;
            container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    reportShow(video);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
        if (AdTypeUtils.isAppAd(ad)) {
            // an app-download ad shows its app card in the container; its clicks go to the download path
            NativeAdCardView card = new NativeAdCardView(container.getContext());
            card.setAdData(ad);
            card.setBtnClick(new AdClickListener() {
                @Override
                public void onAdClick(AdModel model, AdClickData clickData, int area) {
                    onCardClick(container, model, clickData);
                }

                @Override
                public void onButtonClick(AdModel model, AdClickData clickData, int area) {
                    onCardClick(container, model, clickData);
                }
            });
            container.addView(card);
        }
    }

    /** A click on the app card: the app is opened or its download started, and the media hears the click. */
    private void onCardClick(View container, AdModel model, AdClickData clickData) {
        DownloadHelper.getClickResult(container.getContext(), model, clickData);
        listener.onClick(this);
    }

    private void reportShow(NativeVideoView mediaView) {
        if (shown) {
            return;
        }
        shown = true;
        listener.onAdShow(this);
        if (mediaView != null) {
            mediaView.bindData(ad);
        }
    }
}
