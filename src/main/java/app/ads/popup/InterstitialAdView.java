/*
 * Builds a full-screen interstitial native ad with an automatic four-second close. initLayout
 * picks one of two layouts from the splash config cache version. It then fills the title,
 * description, button text and the host app's name, version and icon, and creates the countdown
 * timer. bindAd starts the timer after the base binding. Each tick updates the close label, the
 * finish closes the ad, and close cancels the timer first. Media reaches the aspect-ratio frame
 * through attachChildView, which also loads the ad image under the child view, or through
 * setBitmap, which sizes the bitmap or reports a failure when it is null.
 */
package app.ads.popup;

import ad.controller.AdHost;
import ad.controller.AdInfo;
import app.ads.nativead.NativeAdData;
import app.ads.nativead.NativeAdViewBinder;
import ads.feed.nativead.NativeAdView;
import app.asset.crypto.Logger;
import app.config.xml.SplashConfig;
import app.imageloader.BitmapLoader;
import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvetra.AspectRatioFrameLayout;
import com.ly.app.vivo.R;
import com.ui.widget.LoadingIndicatorView;

public class InterstitialAdView extends NativeAdView {
    /**
     * Row created in code by initLayout and given the binder's icon id; attachChildView or
     * setBitmap moves it into the media frame at its bottom-right corner.
     */
    public LinearLayout buttonLayout;
    public TextView closeView;
    /**
     * Created in initLayout, started by bindAd and cancelled by close.
     */
    public CountDownTimer countDownTimer;
    public ViewGroup contentView;

    public AspectRatioFrameLayout adContainer;

    public InterstitialAdView(Context context, NativeAdData nativeAdData) {
        super(context, nativeAdData);
    }

    /**
     * Static accessors let the anonymous timer and loader callbacks read closeView and the
     * inherited controller.
     */
    public static TextView getCloseView(InterstitialAdView interstitialAdView) {
        return interstitialAdView.closeView;
    }

    public static AdInfo getCallback(InterstitialAdView interstitialAdView) {
        return interstitialAdView.controller;
    }

    @Override
    public void close() {
        // Cancelling first keeps onFinish from calling close again after the view has already
        // closed.
        CountDownTimer countDownTimer2 = this.countDownTimer;
        if (countDownTimer2 != null) {
            countDownTimer2.cancel();
        }
        super.close();
    }

    @Override
    public void attachChildView(View view) {
        // The child view is centred across the full width, and the frame is set to a 4:3 ratio
        // (1.3333334).
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        adContainer.setAspectRatio(1.3333334f);
        Logger.logDebugMessage(StringDecryptor.decryptString(new byte[0], 1),
                StringDecryptor.decryptString(new byte[0], 64) + 1.3333334f);
        // The image layers are added before the child view, so the child view is drawn above them.
        fillImageLayout(adContainer, (Bitmap) null);
        this.adContainer.addView(view, layoutParams);
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 85 is Gravity.BOTTOM (80) combined with Gravity.RIGHT (5), which puts the
        // source-and-logo row in the bottom-right corner.
        layoutParams2.gravity = 85;
        this.adContainer.addView(this.buttonLayout, layoutParams2);
        addSourceAndLogo(this.buttonLayout);
    }

    @Override
    public void bindAd(AdHost adConfig, String str) {
        // The base binding runs before the countdown starts, so the four seconds count from the
        // moment the ad is bound.
        super.bindAd(adConfig, str);
        CountDownTimer countDownTimer2 = this.countDownTimer;
        if (countDownTimer2 != null) {
            countDownTimer2.start();
        }
    }

    /**
     * Adds two full-size layers: the ad image, then the qia drawable stretched over it with
     * FIT_XY. A given bitmap is shown at once. With a null bitmap the image URL is used and an
     * empty image view is filled later. An empty URL adds no layers, and the closing log runs in
     * every case.
     */
    public final void fillImageLayout(AspectRatioFrameLayout aspectRatioFrameLayout, Bitmap bitmap) {
        if (bitmap != null) {
            aspectRatioFrameLayout.addView(createImageView(getContext(), bitmap),
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageResource(R.drawable.qia);
            aspectRatioFrameLayout.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                ImageView createImageView = createImageView(getContext(), (Bitmap) null);
                aspectRatioFrameLayout.addView(createImageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                ImageView imageView2 = new ImageView(getContext());
                imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView2.setImageResource(R.drawable.qia);
                aspectRatioFrameLayout.addView(imageView2, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                loadImage(imageUrl, new BitmapLoader.LoadCallback() {
                    @Override
                    public void onError(String str, String str2) {
                        Logger.logDebugMessage(StringDecoder.decryptString(new byte[0], 235),
                                StringDecoder.decryptString(new byte[0], 150) + str2);
                    }

                    @Override
                    public void onSuccess(String str, Bitmap bitmap) {
                        // A loaded bitmap is ignored when the controller is gone, and a null
                        // bitmap is only logged; otherwise it goes into the empty view captured
                        // from the enclosing method.
                        if (InterstitialAdView.getCallback(InterstitialAdView.this) == null) {
                            Logger.logDebug(StringDecoder.decryptString(new byte[0], 183),
                                    StringDecryptor.decryptString(new byte[0], 146));
                        } else if (bitmap == null) {
                            Logger.logDebugMessage(StringDecoder.decryptString(new byte[0], 172),
                                    StringDecoder.decryptString(new byte[0], 142));
                        } else {
                            Logger.logDebugMessage(StringDecoder.decryptString(new byte[0], 252),
                                    StringDecoder.decryptString(new byte[0], 1));
                            createImageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        }
        Logger.logDebugMessage(StringDecoder.decryptString(new byte[0], 57),
                StringDecryptor.decryptString(new byte[0], 145));
    }

    /**
     * Reads the host app's own package info for label, version name and icon; only
     * NameNotFoundException is caught, and it leaves the three views unchanged.
     */
    public final void bindAppInfo() {
        TextView textView = (TextView) this.contentView.findViewById(R.id.app_name);
        TextView textView2 = (TextView) this.contentView.findViewById(R.id.app_version);
        ImageView imageView = (ImageView) this.contentView.findViewById(R.id.app_icon);
        try {
            PackageManager packageManager = getContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getContext().getPackageName(), 0);
            textView.setText(getContext().getResources().getString(packageInfo.applicationInfo.labelRes));
            textView2.setText(packageInfo.versionName);
            imageView.setImageDrawable(packageInfo.applicationInfo.loadIcon(packageManager));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initLayout() {
        // A cache version of 0 selects layout bf1 and frame orientation 0; any other value selects
        // p6a and orientation 1.
        int cacheVersion = SplashConfig.getInstance().getCacheVersion();
        if (cacheVersion == 0) {
            this.contentView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.bf1, (ViewGroup) null);
        } else {
            this.contentView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.p6a, (ViewGroup) null);
        }
        TextView textView = (TextView) this.contentView.findViewById(R.id.title_text);
        this.closeView = (TextView) this.contentView.findViewById(R.id.close_view);
        this.adContainer = (AspectRatioFrameLayout) this.contentView.findViewById(R.id.ig1);
        TextView textView2 = (TextView) this.contentView.findViewById(R.id.pnd);
        LoadingIndicatorView loadingIndicatorView = (LoadingIndicatorView) this.contentView.findViewById(R.id.o59);
        // The indicator's inner text view gets id a44 so the binder can use it as the title slot,
        // although its text is later set to the button text.
        loadingIndicatorView.getTextView().setId(R.id.a44);
        this.buttonLayout = new LinearLayout(getContext());
        this.buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        this.buttonLayout.setId(R.id.vy_);
        NativeAdViewBinder.ViewBinderBuilder viewBinderBuilder = new NativeAdViewBinder.ViewBinderBuilder(
                this.contentView);
        viewBinderBuilder.setTitleId(R.id.a44);
        // The title text view fills the AdChoices slot, the pnd description view the
        // call-to-action slot, the media frame the text slot and the button row the icon slot.
        viewBinderBuilder.setAdChoicesId(R.id.title_text);
        viewBinderBuilder.setCallToActionId(R.id.pnd);
        viewBinderBuilder.setTextId(R.id.ig1);
        viewBinderBuilder.setIconId(R.id.vy_);
        this.viewBinderBuilder = viewBinderBuilder;
        if (cacheVersion == 0) {
            this.adContainer.setOrientation(0);
        } else {
            this.adContainer.setOrientation(1);
        }
        // Shows the remaining seconds on the close view and closes the ad after four seconds
        this.countDownTimer = new CountDownTimer(4000, 100) {
            @Override
            public void onTick(long j) {
                // Ticks come every 100 ms and the division truncates, so 3999 ms left shows 3 + 1
                // = 4 and 999 ms left shows 1. A tick with a full four seconds left fails the
                // check and leaves the label untouched.
                long j2 = j / 1000;
                if (InterstitialAdView.getCloseView(InterstitialAdView.this) != null && j2 < 4) {
                    InterstitialAdView.getCloseView(InterstitialAdView.this).setVisibility(View.VISIBLE);
                    InterstitialAdView.getCloseView(InterstitialAdView.this)
                            .setText(StringDecryptor.decryptString(new byte[0], 195) + (j2 + 1)
                                    + StringDecryptor.decryptString(new byte[0], 20));
                }
            }

            @Override
            public void onFinish() {
                InterstitialAdView.this.close();
            }
        };
        // The cast needs this view's parent to be a FrameLayout in both layouts; the view gets a
        // white background with no padding or margins and is registered even when there is no ad
        // data.
        View findViewById = this.contentView.findViewById(R.id.amh);
        findViewById.setBackgroundColor(Color.WHITE);
        findViewById.setPadding(0, 0, 0, 0);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) findViewById.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        findViewById.setLayoutParams(layoutParams);
        this.childViews.add(findViewById);
        // Without ad data the method stops here, before any text is set, before the click handlers
        // and before contentView is added to this view.
        if (this.adData == null) {
            return;
        }
        if (loadingIndicatorView != null) {
            loadingIndicatorView
                    .setCenterColor(Color.parseColor(StringDecryptor.decryptString(new byte[0], 237)));
            loadingIndicatorView
                    .setCircleColor(Color.parseColor(StringDecryptor.decryptString(new byte[0], 28)));
        }
        String str = "";
        // A missing description becomes an empty string, while a missing title or button text
        // falls back to a decoded default.
        String desc = !TextUtils.isEmpty(this.adData.getDesc()) ? this.adData.getDesc() : str;
        String title = !TextUtils.isEmpty(this.adData.getTitle()) ? this.adData.getTitle()
                : StringDecryptor.decryptString(new byte[0], 146);
        String buttonText = !TextUtils.isEmpty(this.adData.getButtonText()) ? this.adData.getButtonText()
                : StringDecoder.decryptString(new byte[0], 65);
        if (!(textView == null || TextUtils.isEmpty(title))) {
            textView.setText(title);
        }
        // The second text view shows the description when present, otherwise the title; with
        // description "" and title "Sale" it shows "Sale".
        if (!TextUtils.isEmpty(desc) || !TextUtils.isEmpty(title)) {
            if (!TextUtils.isEmpty(desc)) {
                title = desc;
            }
            textView2.setVisibility(View.VISIBLE);
            textView2.setText(title);
        }
        this.childViews.add(this.adContainer);
        this.childViews.add(loadingIndicatorView);
        loadingIndicatorView.getTextView().setText(buttonText);
        bindAppInfo();
        setupClickHandlers(loadingIndicatorView);
        Logger.logDebugMessage(StringDecoder.decryptString(new byte[0], 214),
                StringDecryptor.decryptString(new byte[0], 47));
        // The content view is added last, filling this view.
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(this.contentView, layoutParams2);
    }

    @Override
    public boolean isReady() {
        // Always ready: the ad becomes a centred view that fills its parent.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        setLayoutParams(layoutParams);
        return true;
    }

    @Override
    public String getAdId() {
        return StringDecryptor.decryptString(new byte[0], 94);
    }

    public final void setupClickHandlers(LoadingIndicatorView loadingIndicatorView) {
        // The empty listener makes the whole ad clickable, so taps on it are consumed rather than
        // passed to views behind it.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        this.closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InterstitialAdView.this.close();
            }
        });
        bindDownloadListener(loadingIndicatorView.getTextView());
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        // A null bitmap adds no image, is reported through the controller and clears
        // mediaRendered. A network type of -1 sends a failure with the ad URL and error code, and
        // any other value sends a status report.
        if (bitmap == null) {
            Logger.logDebugMessage(StringDecryptor.decryptString(new byte[0], 52),
                    StringDecoder.decryptString(new byte[0], 38));
            if (this.controller.getNetworkType() != -1) {
                this.controller.reportStatus(StringDecryptor.decryptString(new byte[0], 188), "");
            } else {
                AdInfo adInfo = this.controller;
                AdInfo.reportFailure(adInfo.getAdUrl(StringDecryptor.decryptString(new byte[0], 118)),
                        AdInfo.AdEvent.ERROR, adInfo.getErrorCode());
            }
            this.mediaRendered = false;
            return;
        }
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.db8);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        // Bitmaps under 150 px on either side keep their own size and stay centred, so 120×300
        // stays 120×300 px. Larger bitmaps fill the frame with FIT_CENTER.
        if (((float) width) < 150.0f || ((float) height) < 150.0f) {
            layoutParams.width = width;
            layoutParams.height = height;
        }
        // Landscape bitmaps set the frame ratio to width over height, so 1200×600 gives 2.0;
        // square or portrait bitmaps keep the current ratio.
        if (width > height) {
            this.adContainer.setAspectRatio((((float) width) * 1.0f) / ((float) height));
        }
        this.adContainer.addView(imageView, layoutParams);
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams2.gravity = 85;
        this.adContainer.addView(this.buttonLayout, layoutParams2);
        addSourceAndLogo(this.buttonLayout);
    }
}
