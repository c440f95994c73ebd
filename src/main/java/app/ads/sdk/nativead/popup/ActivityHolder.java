/*
 * Shows a native ad as a full-width strip pinned to the bottom of its host. initLayout must run
 * first: it inflates the layout, finds the media container, button row, title, description and
 * download button, and fills the text from adData. Media then arrives either as a bitmap through
 * setBitmap or as a child view through attachChildView, and each path layers a background and
 * cover image under it through loadBackground. bindAd starts a looping swing on the download
 * button, and the download listener rewrites that button's label as download events arrive. close
 * releases the stored background bitmap.
 */
package app.ads.sdk.nativead.popup;

import ad.controller.AdHost;
import ad.controller.AdInfo;
import app.ads.nativead.NativeAdData;
import app.ads.nativead.NativeAdViewBinder;
import app.ads.nativead.AdData;
import ads.feed.nativead.NativeAdView;
import app.ui.text.ViewUtils;
import app.imageloader.BitmapLoader;
import app.asset.crypto.Logger;
import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalvetra.AspectRatioFrameLayout;
import com.ly.emhct.vivo.R;

/**
 * 底部横幅样式的原生广告视图.
 */

public class ActivityHolder extends NativeAdView {
    static {
        StringDecryptor.decryptString(new byte[]{}, 78);
    }

    /**
     * Strip height in dp, applied in isReady; the media container is 16/9 of it wide, so if dpToPx
     * returns 200 the width is 200 * 16 / 9 = 355 px after integer division.
     */
    public static int baseWidth = 100;
    public TextView downloadButton;
    /**
     * Bitmap owned by this view and recycled in close; set by setBitmap or by a successful
     * asynchronous background load.
     */
    public Bitmap blurredBitmap;
    public ViewGroup rootView;
    public RelativeLayout actionContainer;
    public LinearLayout buttonLayout;
    public AspectRatioFrameLayout mediaContainer;

    public ActivityHolder(@NonNull Context context, NativeAdData adData) {
        super(context, adData);
    }

    /**
     * The superclass closes first, then the bitmap is recycled and nulled, so a second close skips
     * the recycle.
     */
    @Override
    public void close() {
        super.close();
        if (blurredBitmap != null && !blurredBitmap.isRecycled()) {
            blurredBitmap.recycle();
            blurredBitmap = null;
        }
    }

    /**
     * Needs initLayout to have run, since mediaContainer and buttonLayout are assigned there.
     */
    @Override
    public void setBitmap(Bitmap bitmap) {
        ImageView feedImageView = new ImageView(getContext());
        feedImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        feedImageView.setImageBitmap(bitmap);
        feedImageView.setId(R.id.db8);
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        FrameLayout.LayoutParams feedImageViewParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        feedImageViewParam.gravity = Gravity.CENTER;
        // Only a square image with sides under 150 px keeps its own size, so 120x120 stays 120x120
        // while 300x300 or 200x100 fill the container and are scaled by FIT_CENTER.
        if (bitmapWidth == bitmapHeight) {
            int mindSize = 150;
            if (bitmapWidth < mindSize || bitmapHeight < mindSize) {
                feedImageViewParam.width = bitmapWidth;
                feedImageViewParam.height = bitmapHeight;
            }
        }
        // The mutable RGB_565 copy becomes blurredBitmap, so loadBackground takes its non-null
        // branch and close recycles the copy, not the caller's bitmap.
        Bitmap bitmapCopy = bitmap.copy(Bitmap.Config.RGB_565, true);
        blurredBitmap = bitmapCopy;
        loadBackground(mediaContainer, blurredBitmap);
        // The background is added first because later children of a FrameLayout draw on top, which
        // keeps the image above the background and cover.
        mediaContainer.addView(feedImageView, feedImageViewParam);
        addSourceAndLogo(buttonLayout);
    }

    @Override
    public void attachChildView(View childView) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // When getBigBitmap returns null, loadBackground falls back to loading from the image URL.
        loadBackground(mediaContainer, adData.getBigBitmap());
        mediaContainer.addView(childView, layoutParams);
        addSourceAndLogo(buttonLayout);
    }

    @Override
    public void bindAd(AdHost instance, String adId) {
        super.bindAd(instance, adId);
        AnimatorSet animatorSet = new AnimatorSet();
        // Thirteen keyframes swing between 15 and -15 and back to 0 three times within each 1000
        // ms cycle; a repeat count of -1 repeats forever.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(downloadButton, StringDecryptor.decryptString(new byte[]{}, 83),
                0.0F, 15.0F, 0.0F, -15.0F, 0.0F, 15.0F, 0.0F, -15.0F, 0.0F, 15.0F, 0.0F, -15.0F, 0.0F);
        objectAnimator.setRepeatCount(-1);
        animatorSet.setDuration(1000L);
        animatorSet.play(objectAnimator);
        // Kept in the inherited animator field rather than a local.
        animator = animatorSet;
        animatorSet.start();
    }

    @Override
    public void initLayout() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // Inflated with no parent, so the layout params below decide size: full width, wrapped
        // height, bottom gravity.
        rootView = (ViewGroup) layoutInflater.inflate(R.layout.pbn, null);
        FrameLayout.LayoutParams customLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        customLayoutParams.gravity = Gravity.BOTTOM;
        addView(rootView, customLayoutParams);
        actionContainer = findViewById(R.id.amh);
        downloadButton = findViewById(R.id.a44);
        final TextView titleTextView = findViewById(R.id.title_text);
        TextView descTextView = findViewById(R.id.pnd);
        mediaContainer = findViewById(R.id.ig1);
        ImageView closeView = findViewById(R.id.close_view);
        buttonLayout = new LinearLayout(getContext());
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonLayout.setId(R.id.vy_);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Rule values 11 and 12 are RelativeLayout's ALIGN_PARENT_RIGHT and ALIGN_PARENT_BOTTOM,
        // putting the new row in the bottom-right corner of actionContainer.
        lp.addRule(11);
        lp.addRule(12);
        actionContainer.addView(buttonLayout, lp);
        NativeAdViewBinder.ViewBinderBuilder viewBinderBuilder = new NativeAdViewBinder.ViewBinderBuilder(rootView);
        viewBinderBuilder.setTitleId(R.id.a44);
        viewBinderBuilder.setTextId(R.id.ig1);
        viewBinderBuilder.setIconId(R.id.vy_);
        viewBinderBuilder.setAdChoicesId(R.id.title_text);
        viewBinderBuilder.setCallToActionId(R.id.pnd);
        this.viewBinderBuilder = viewBinderBuilder;
        ViewGroup.LayoutParams layoutParams = mediaContainer.getLayoutParams();
        layoutParams.width = ViewUtils.dpToPx(getContext(), baseWidth) * 16 / 9;
        mediaContainer.setLayoutParams(layoutParams);
        // These four views are collected in the inherited childViews list.
        childViews.add(actionContainer);
        childViews.add(mediaContainer);
        childViews.add(downloadButton);
        childViews.add(titleTextView);
        String desc = "";
        if (!TextUtils.isEmpty(adData.getDesc())) {
            desc = adData.getDesc();
        }
        if (!TextUtils.isEmpty(desc)) {
            descTextView.setText(desc);
        } else {
            // INVISIBLE rather than GONE keeps the description's space, so the layout height does
            // not change when there is no text.
            descTextView.setVisibility(View.INVISIBLE);
        }
        String downloadText = adData.getButtonText();
        if (!TextUtils.isEmpty(downloadText)) {
            downloadButton.setText(downloadText);
        } else {
            // An empty button text or title is replaced by a fixed built-in label.
            downloadButton.setText(StringDecoder.decode(new byte[]{}, 187));
        }
        if (!TextUtils.isEmpty(adData.getTitle())) {
            titleTextView.setText(adData.getTitle());
        } else {
            titleTextView.setText(StringDecryptor.decryptString(new byte[]{}, 148));
        }
        // Registering a listener makes the whole strip clickable, so its touches are consumed here
        // and not passed to views behind it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });
        // Called last, after downloadButton has been assigned.
        bindDownloadListener(downloadButton);
    }

    /**
     * The parameters shadow the fields of the same names. Each branch that shows an image adds it
     * at full size and then lays the qia cover drawable over it. When neither a bitmap nor an
     * image URL is available, only a background colour is set.
     */
    public final void loadBackground(final FrameLayout mediaContainer, Bitmap blurredBitmap) {
        if (blurredBitmap != null) {
            final ImageView imageViewForGif = createImageView(getContext(), blurredBitmap);
            mediaContainer.addView(imageViewForGif, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ImageView coverView = new ImageView(getContext());
            coverView.setScaleType(ImageView.ScaleType.FIT_XY);
            coverView.setImageResource(R.drawable.qia);
            mediaContainer.addView(coverView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                // The image view is added empty at once and filled later, so the layer order is
                // fixed before the load completes.
                final ImageView imageViewForGif = createImageView(getContext(), null);
                mediaContainer.addView(imageViewForGif, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                ImageView coverView = new ImageView(getContext());
                coverView.setScaleType(ImageView.ScaleType.FIT_XY);
                coverView.setImageResource(R.drawable.qia);
                mediaContainer.addView(coverView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                loadImage(imageUrl, new BitmapLoader.LoadCallback() {
                    @Override
                    public void onSuccess(String imageUrl, Bitmap blurredBitmap) {
                        // If the controller is gone by the time the load returns, the result is
                        // dropped and nothing is drawn.
                        if (getCallback(ActivityHolder.this) == null) {
                            Logger.logDebug(StringDecryptor.decryptString(new byte[]{}, 191),
                                    StringDecoder.decode(new byte[]{}, 121));
                            return;
                        }
                        if (blurredBitmap == null) {
                            Logger.logDebugMessage(StringDecryptor.decryptString(new byte[]{}, 177),
                                    StringDecryptor.decryptString(new byte[]{}, 70));
                            mediaContainer.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 2)));
                            return;
                        }
                        Logger.logDebugMessage(StringDecryptor.decryptString(new byte[]{}, 7),
                                StringDecryptor.decryptString(new byte[]{}, 203));
                        // Storing the loaded bitmap in the field lets close recycle it later.
                        setBlurredBitmap(ActivityHolder.this, blurredBitmap);
                        imageViewForGif.setImageBitmap(getBlurredBitmap(ActivityHolder.this));
                    }

                    @Override
                    public void onError(String imageUrl, String errorMessage) {
                        if (getCallbackForListener(ActivityHolder.this) == null) {
                            Logger.logDebug(StringDecoder.decode(new byte[]{}, 57),
                                    StringDecoder.decode(new byte[]{}, 12));
                            return;
                        }
                        Logger.logDebugMessage(StringDecoder.decode(new byte[]{}, 117),
                                StringDecoder.decode(new byte[]{}, 18) + errorMessage);
                        mediaContainer.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 140)));
                    }
                });
            } else {
                mediaContainer.setBackgroundColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 58)));
            }
        }
        // Logged on every branch, before any asynchronous load has finished.
        Logger.logDebugMessage(StringDecryptor.decryptString(new byte[]{}, 250),
                StringDecryptor.decryptString(new byte[]{}, 191));
    }

    /**
     * Static accessors give the anonymous callbacks the instance's controller, adData or
     * blurredBitmap; several of them return the same field.
     */
    public static AdInfo getCallbackForListener(ActivityHolder instance) {
        return instance.controller;
    }

    /**
     * Each label change needs both a non-empty button text on the ad and a non-null text view. On
     * failure the original button text comes back; finish and install set fixed labels; progress
     * updates are ignored.
     */
    @Override
    public void bindDownloadListener(final TextView downloadTextView) {
        adData.setDownloadListener(new AdData.DownloadListener() {
            @Override
            public void downloadFailed(int code, String errorMessage) {
                if (!TextUtils.isEmpty(getAdInfoForButton(ActivityHolder.this).getButtonText())
                        && downloadTextView != null) {
                    downloadTextView.setText(getAdInfoForDownload(ActivityHolder.this).getButtonText());
                }
            }

            @Override
            public void downloadFinished() {
                if (!TextUtils.isEmpty(getAdInfo(ActivityHolder.this).getButtonText())
                        && downloadTextView != null) {
                    downloadTextView.setText(StringDecoder.decode(new byte[]{}, 235));
                }
            }

            @Override
            public void downloadActive(int progress) {

            }

            @Override
            public void appInstalled() {
                if (!TextUtils.isEmpty(getAdInfoForTitle(ActivityHolder.this).getButtonText())
                        && downloadTextView != null) {
                    downloadTextView.setText(StringDecoder.decode(new byte[]{}, 236));
                }
            }
        });
    }

    public static NativeAdData getAdInfoForTitle(ActivityHolder instance) {
        return instance.adData;
    }

    public static NativeAdData getAdInfoForButton(ActivityHolder instance) {
        return instance.adData;
    }

    public static NativeAdData getAdInfoForDownload(ActivityHolder instance) {
        return instance.adData;
    }

    public static AdInfo getCallback(ActivityHolder instance) {
        return instance.controller;
    }

    /**
     * Returns its argument so the assignment can be used inline.
     */
    public static Bitmap setBlurredBitmap(ActivityHolder instance, Bitmap bitmap) {
        instance.blurredBitmap = bitmap;
        return bitmap;
    }

    public static Bitmap getBlurredBitmap(ActivityHolder instance) {
        return instance.blurredBitmap;
    }

    public static NativeAdData getAdInfo(ActivityHolder instance) {
        return instance.adData;
    }

    @Override
    public boolean isReady() {
        // Sets the strip to full width and baseWidth dp tall before reporting ready; this override
        // always returns true.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(getContext(), baseWidth)));
        return true;
    }

    @Override
    public String getAdId() {
        // Returns a fixed decoded value and does not use the adId passed to bindAd.
        return StringDecoder.decode(new byte[]{}, 225);
    }
}
