/*
 * Builds a native ad card in code: a white vertical body holding a media box, title, description,
 * action button and logo row, plus a close mark in the top end corner. initLayout creates the
 * views and registers the body and the button as click targets. isReady then fills the texts from
 * the ad data and places the card. Subclasses change only the media ratio and the placement, as
 * the centered popup card with square media does. Images reach the media box through setBitmap or
 * attachChildView.
 */
package app.ads.core.nativead.popup;

import app.ads.nativead.NativeAdData;
import app.ads.nativead.NativeAdViewBinder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvetra.AspectRatioFrameLayout;
import com.ly.emhct.vivo.R;

/**
 * A native ad as a feed card at the bottom of the screen: media, title, text, the action button,
 * the source and logo row, and a close mark.
 */
public class NativeFeedView extends ads.feed.nativead.NativeAdView {

    /**
     * These fields have no initializers, so the values initLayout assigns are kept even if it runs
     * from a superclass constructor.
     */
    public LinearLayout body;
    public AspectRatioFrameLayout mediaContainer;
    public TextView titleView;
    public TextView descView;
    public TextView actionView;
    public ImageView closeView;

    public NativeFeedView(Context context, NativeAdData adData) {
        super(context, adData);
    }

    @Override
    public void initLayout() {
        Context context = getContext();
        body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setBackgroundColor(Color.WHITE);
        mediaContainer = new AspectRatioFrameLayout(context);
        // Read through an overridable method so subclasses can change the ratio: 16/9, about 1.78,
        // here and 1 in the popup card.
        mediaContainer.setAspectRatio(mediaAspectRatio());
        body.addView(mediaContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        body.addView(titleView);
        descView = new TextView(context);
        descView.setTextColor(Color.DKGRAY);
        body.addView(descView);
        actionView = new TextView(context);
        actionView.setTextColor(Color.WHITE);
        actionView.setBackgroundColor(Color.parseColor("#FF1E88E5"));
        actionView.setGravity(Gravity.CENTER);
        body.addView(actionView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout logoRow = new LinearLayout(context);
        body.addView(logoRow);
        // addBody decides where the body goes; by default it is added full width with wrap-content
        // height.
        addBody(body);
        closeView = new ImageView(context);
        closeView.setImageResource(R.drawable.native_close);
        // Added after the body, so the FrameLayout draws it on top, pinned to the end and top
        // edges.
        addView(closeView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        // Built over the body, which holds every view except the close mark.
        viewBinderBuilder = new NativeAdViewBinder.ViewBinderBuilder(body);
        // Both the whole body and the action button count as taps on the ad, but the close mark
        // does not.
        childViews.add(body);
        childViews.add(actionView);
        addSourceAndLogo(logoRow);
        bindDownloadListener(actionView);
    }

    /** Puts the card's body into the view. */
    protected void addBody(LinearLayout body) {
        addView(body, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    protected float mediaAspectRatio() {
        // Width over height of the media box.
        return 16f / 9f;
    }

    /** Where the view sits on the screen. */
    protected FrameLayout.LayoutParams placement() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
    }

    @Override
    public boolean isReady() {
        titleView.setText(adData.getTitle());
        descView.setText(adData.getDesc());
        actionView.setText(adData.getButtonText());
        // The result is always true; placement() sets the gravity, bottom here and center in the
        // popup card.
        setLayoutParams(placement());
        return true;
    }

    @Override
    public String getAdId() {
        // An empty string when the view has no controller.
        return controller == null ? "" : controller.getAdName();
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        attachChildView(createImageView(getContext(), bitmap));
    }

    @Override
    public void attachChildView(View view) {
        // The media fills the box, whose shape comes from the aspect ratio.
        mediaContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
