package com.vivo.mobilead.unified.base.virtualview.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdModel;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.view.h5.H5EntryView;
import com.vivo.mobilead.unified.base.view.h5.WebCallback;

/**
 * The H5 end card in a template: the ad's H5 page ({@link H5EntryView}) loaded ahead and shown when started,
 * moved by an offset, paused and resumed with its page; touches reach it only when enabled.
 */
public class H5PanelView extends NativeViewBase {
    private final Panel panel;
    private final H5EntryView entry;
    private boolean autoPlay;

    private static class Panel extends RelativeLayout {
        boolean touchEnabled = true;

        Panel(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            return !touchEnabled || super.onInterceptTouchEvent(event);
        }
    }

    public H5PanelView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        panel = new Panel(context.forViewConstruction());
        entry = new H5EntryView(context.forViewConstruction());
        __mNative = panel;
    }

    public void setTouchEnabled(boolean enabled) {
        panel.touchEnabled = enabled;
    }

    public void load(AdModel adModel, String sourceUrl, BackUrlInfo backUrlInfo, int showType, int sceneType) {
        entry.loadAd(adModel, sourceUrl, backUrlInfo, showType, sceneType);
        if (autoPlay) {
            start();
        }
    }

    /** Shows the page in the panel. */
    public void start() {
        entry.attachViews(panel, false);
    }

    public void setOffset(int offset) {
        panel.setTranslationY(offset);
    }

    public void pause() {
        entry.hidePanel();
    }

    public void resume() {
        entry.resumePanel();
    }

    public void setMuted(boolean muted) {
        entry.setMute(muted);
    }

    /** Whether the page shows as soon as it is loaded. */
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /** Why the end card shows (1: a click, 2: the video's end), which the page is told. */
    public void setState(int state) {
        entry.setSource(state);
    }

    public void setWebCallback(WebCallback callback) {
        entry.setCallback(callback);
    }

    @Override
    public void destroy() {
        entry.destroy();
    }
}
