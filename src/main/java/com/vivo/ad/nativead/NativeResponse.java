package com.vivo.ad.nativead;

import android.view.View;

import com.vivo.mobilead.server.AdServer;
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

    public void registerView(VivoNativeAdContainer container, View clickView, NativeVideoView mediaView) {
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
