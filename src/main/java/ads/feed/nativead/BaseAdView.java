package ads.feed.nativead;

import ad.controller.AdHost;
import ad.controller.AdInfo;
import app.ads.nativead.NativeAdData;
import app.ads.nativead.NativeAdViewBinder;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the self-rendered native ad views: the ad's data and request, the view's layout (made
 * before the subclass asks whether it is ready), the views that count as clicks, and closing.
 */
public abstract class BaseAdView extends FrameLayout implements AdViewListener {

    public AdInfo controller;
    public NativeAdData adData;
    public Bitmap iconBitmap;
    /** Binds the layout's views for registering them with the ad network. */
    public NativeAdViewBinder.ViewBinderBuilder viewBinderBuilder;
    /** The views a tap on which is a click on the ad. */
    public List<View> childViews = new ArrayList<>();
    /** The call-to-action animation, stopped on close. */
    public Animator animator;
    /** Whether the ad's media (video view or image) is in the view. */
    public boolean mediaRendered;
    private AdCloseListener closeListener;
    private boolean closed;

    public BaseAdView(Context context, AttributeSet attrs, int defStyleAttr, NativeAdData adData) {
        super(context, attrs, defStyleAttr);
        this.adData = adData;
        this.controller = adData != null ? adData.getAdParam() : null;
        initLayout();
    }

    public abstract void initLayout();

    public abstract boolean isReady();

    public abstract String getAdId();

    public abstract void setBitmap(Bitmap bitmap);

    public abstract void attachChildView(View view);

    public abstract void renderAd(AdHost host);

    public abstract void bindAd(AdHost host, String adId);

    public abstract void loadAd(AdHost host);

    public abstract void bindAdData(NativeAdViewBinder binder);

    @Override
    public void show(AdHost host) {
        renderAd(host);
    }

    @Override
    public void setCloseListener(AdCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    /** The network saw a click on the ad. */
    @Override
    public void onClick() {
        if (controller != null) {
            controller.onClick();
        }
    }

    @Override
    public void close() {
        if (closed) {
            return;
        }
        closed = true;
        if (animator != null) {
            animator.cancel();
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (iconBitmap != null && !iconBitmap.isRecycled()) {
            iconBitmap.recycle();
        }
        iconBitmap = null;
        if (closeListener != null) {
            closeListener.onClose();
        }
        if (controller != null) {
            controller.onClosed();
        }
    }
}
