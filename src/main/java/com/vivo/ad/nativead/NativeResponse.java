package com.vivo.ad.nativead;

import android.view.View;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.AdClickListener;
import com.vivo.mobilead.model.AdClickData;
import com.vivo.mobilead.server.AdServer;
import com.vivo.mobilead.unified.UnifiedAdLoader;
import com.vivo.mobilead.unified.base.view.card.NativeAdCardView;
import com.vivo.mobilead.util.AdTypeUtils;
import com.vivo.mobilead.util.DownloadHelper;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.List;

/**
 * One loaded native ad: its material, and the registration of the views it is shown in, which
 * reports the show once the container is on screen and each click on the click view.
 */
public class NativeResponse {

    private final AdServer.Ad ad;
    private final NativeAdListener listener;
    private boolean shown;

    public NativeResponse(AdServer.Ad ad, NativeAdListener listener) {
        this.ad = ad;
        this.listener = listener;
    }

    public String getTitle() {
        return ad.title;
    }

    public String getDesc() {
        return ad.desc;
    }

    public String getIconUrl() {
        return ad.iconUrl;
    }

    public String getAdMarkUrl() {
        return ad.adMarkUrl;
    }

    public List<String> getImgUrl() {
        return ad.imageUrls;
    }

    public int getMaterialMode() {
        return ad.materialMode;
    }

    public int getAPPStatus() {
        return ad.appStatus;
    }

    public void registerView(VivoNativeAdContainer container, View clickView) {
        registerView(container, clickView, null);
    }

    public void registerView(final VivoNativeAdContainer container, View clickView, NativeVideoView mediaView) {
        if (clickView != null) {
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
        AdModel adModel = UnifiedAdLoader.toAdModel(ad);
        if (AdTypeUtils.isAppAd(adModel)) {
            // an app-download ad shows its app card in the container; its clicks go to the download path
            NativeAdCardView card = new NativeAdCardView(container.getContext());
            card.setAdData(adModel);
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
            mediaView.start();
        }
    }
}
