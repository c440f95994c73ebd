/*
 * Builds and shows a native ad banner in one of two layouts, chosen by the template type that the
 * controller reports. The text layout inflates XML holding a title, a description, an action
 * button, an app info row and an ad container. The media layout builds a FrameLayout in code that
 * holds the ad's media view and a close icon. show() then either calls the inherited renderAd for
 * text templates, or binds the view binder and calls bindAd for media templates. initLayout must
 * run before show, because isReady reads the template type and the text views it sets. The
 * background bitmap belongs to this view and is recycled in close.
 */
package app.ads.popup;

import ad.controller.AdHost;
import app.ads.nativead.AdData;
import app.ads.nativead.NativeAdData;
import app.ads.nativead.NativeAdViewBinder;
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

import com.dalvetra.AspectRatioFrameLayout;
import com.ly.emhct.vivo.R;

/**
 * 通用广告子View
 */
public class NativeBannerView extends NativeAdView {
    /**
     * Set only by the text layout, to one of two buttons depending on whether the template is 4.
     * It stays null in the media layout, which is why bindClickListeners and bindAd both check it.
     */
    public TextView actionButton;
    /**
     * Comes from the XML in the text layout and is created in code in the media layout; either way
     * a click on it calls close.
     */
    public ImageView closeImage;
    /**
     * Copied from the controller in initLayout. It chooses the layout and the button, and it sets
     * the heights applied by isReady.
     */
    public int templateType;
    public TextView titleText;
    public TextView descText;
    /**
     * Set only by initTextLayout, so attachChildView and setBitmap, which fill it, depend on the
     * text layout.
     */
    public AspectRatioFrameLayout adContainer;

    public ViewGroup rootView;
    /**
     * Holds either the RGB_565 copy made in setBitmap or the bitmap loaded from the image URL;
     * close recycles it.
     */
    public Bitmap backgroundBitmap;
    public LinearLayout contentLayout;
    /**
     * Pixel height last applied by isReady, converted from its per-template dp value.
     */
    public int layoutHeight;

    /**
     * These six views are looked up only by bindAdInfo, and only when the ad name is non-empty;
     * otherwise they stay null.
     */
    public TextView appNameText;
    public TextView companyText;
    public TextView versionText;

    public TextView privacyText;
    public TextView permissionText;
    public TextView introduceText;

    public NativeBannerView(Context context, NativeAdData data) {
        super(context, data);
        StringDecoder.decryptString(new byte[]{}, 112);
    }


    @Override
    public void initLayout() {
        // Read once here; the switch in isReady later relies on this cached value.
        templateType = controller.getTemplateType();

        // Templates 9, 10 and 11 get the code-built media layout. Every other value, including 0
        // and unknown ones, gets the inflated text layout and its app info row.
        if (templateType != 9 && templateType != 10 && templateType != 11) {
            //初始化文字布局
            initTextLayout();
            bindAdInfo();
        } else {
            initMediaLayout();
        }
        childViews.add(this);
        // Must come after either layout is built, since it reads closeImage and actionButton as
        // that path left them.
        bindClickListeners();

    }

    public final void initTextLayout() {
        // Inflated with a null parent, so the layout root's own params are dropped and the
        // MATCH_PARENT params given here apply.
        addView(rootView = (ViewGroup) LayoutInflater.from(getContext())
                .inflate(R.layout.z8w, null), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        titleText = (TextView) findViewById(R.id.mix_tv_tittle);
        descText = (TextView) findViewById(R.id.mix_tv_desc);
        closeImage = (ImageView) findViewById(R.id.mix_img_close);
        // Moves the close icon to the end of its parent's child list so it draws above its
        // siblings.
        closeImage.bringToFront();
        contentLayout = (LinearLayout) findViewById(R.id.vy_);
        adContainer = (AspectRatioFrameLayout) findViewById(R.id.ig1);

        View btnLayout = findViewById(R.id.mix_title_layout);

        // The binder maps its text id to the ad container and its icon id to the content layout;
        // the button's id becomes its title id below.
        viewBinderBuilder = new NativeAdViewBinder.ViewBinderBuilder(rootView);
        viewBinderBuilder.setTextId(R.id.ig1);
        viewBinderBuilder.setIconId(R.id.vy_);

        // Default button label, used unless the ad supplies non-empty button text.
        String actBtn = StringDecryptor.decryptString(new byte[]{}, 117);
        if (!TextUtils.isEmpty(adData.getButtonText())) {
            actBtn = adData.getButtonText();
        }
        if (!TextUtils.isEmpty(adData.getTitle())) {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(adData.getTitle());
        } else {
            titleText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(adData.getDesc())) {
            descText.setVisibility(View.VISIBLE);
            descText.setText(adData.getDesc());
        } else {
            descText.setVisibility(View.GONE);
        }
        // Overrides the GONE set above: an empty title is shown with a decoded fallback text
        // instead, so the title view always ends up visible.
        if (TextUtils.isEmpty(adData.getTitle())) {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(StringDecoder.decryptString(new byte[]{}, 140));
        }

        // These params are changed in place and then written back to btnLayout once the button is
        // chosen.
        ViewGroup.LayoutParams lp = btnLayout.getLayoutParams();

        // Template 4 uses the second button and a MATCH_PARENT (-1) button row; every other
        // template uses a WRAP_CONTENT (-2) row.
        if (templateType != 4) {
            actionButton = (TextView) findViewById(R.id.a44);
            viewBinderBuilder.setTitleId(R.id.a44);
            lp.width = -2;

        } else {
            actionButton = (TextView) findViewById(R.id.mix_tv_btn1);
            viewBinderBuilder.setTitleId(R.id.mix_tv_btn1);
            lp.width = -1;
        }
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setText(actBtn);
        btnLayout.setLayoutParams(lp);
        // 获取key字段
        String s = controller.getTemplateKey();
        if (!TextUtils.isEmpty(s)) {
            // Only when the controller's key equals a decoded constant is the close icon moved to
            // the right. The rule value is the icon's non-zero id, which RelativeLayout treats as
            // true for parent-alignment rules.
            if (StringDecoder.decryptString(new byte[]{}, 123).equals(s)) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) closeImage.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, closeImage.getId());
            }
        }
    }

    public final void initMediaLayout() {
        // Close icon size in pixels; half of it also serves as the media wrapper's top and left
        // margin.
        int closePx = ViewUtils.dpToPx(getContext(), 18);
        addView(rootView = new FrameLayout(getContext()), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewBinderBuilder = new NativeAdViewBinder.ViewBinderBuilder(rootView);
        viewBinderBuilder.setTextId(R.id.ig1);
        if (adData.getMediaView() != null) {
            View mediaView = adData.getMediaView();
            // A View may have only one parent, and addView throws if it already has one, so the
            // media view is first detached. Any failure there is only printed.
            try {
                if (mediaView.getParent() != null) {
                    ((ViewGroup) mediaView.getParent()).removeView(mediaView);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // The wrapper gets the ad container's id, matching the text id set on the binder
            // above, and is only 2dp square, placed at half the close size from the top-left
            // corner.
            FrameLayout logoLy = new FrameLayout(getContext());
            logoLy.setId(R.id.ig1);
            int px = ViewUtils.dpToPx(getContext(), 2);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(px, px);
            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            layoutParams.topMargin = layoutParams.leftMargin = closePx / 2;
            logoLy.addView(mediaView);
            rootView.addView(logoLy, layoutParams);
        }
        // Added after the media wrapper so it draws above it in the same top-left corner.
        closeImage = new ImageView(getContext());
        closeImage.setImageResource(R.drawable.native_close);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(closePx, closePx);
        lp.gravity = Gravity.TOP | Gravity.LEFT;
        rootView.addView(closeImage, lp);
    }

    public final void bindClickListeners() {
        if (closeImage != null) {
            closeImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });
        }
        // Registering even an empty listener makes this view clickable, so taps on blank areas
        // stop here and do nothing.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Only the text layout has a button; the media layout gets no download listener.
        if (actionButton != null) {
            bindDownloadListener(actionButton);
        }
    }

    @Override
    public void attachChildView(View view) {
        // Width-to-height ratio of 1.6, so a container 320px wide asks for a height of 200px.
        adContainer.setAspectRatio(1.6f);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = ViewUtils.dpToPx(getContext(), 4);
        layoutParams.gravity = Gravity.CENTER;
        // The background and its overlay are added before the ad view, so the ad view draws on top
        // of them.
        setupBackground(adContainer, adData.getBigBitmap());
        adContainer.addView(view, layoutParams);

        Logger.logDebugTrace(StringDecoder.decryptString(new byte[]{}, 108), StringDecryptor.decryptString(new byte[]{}, 124));
        addSourceAndLogo(contentLayout);
    }

    @Override
    public void bindAd(AdHost adHost, String accountId) {
        // The pulsing animation runs only when an action button exists, so media templates skip
        // it.
        super.bindAd(adHost, accountId);
        if (actionButton == null) {
            return;
        }
        // Both property animators go from 1 to 0.8 and back, repeat without end (-1), and each
        // cycle lasts 1000 ms, since the duration is set on the set. The set is kept in the
        // inherited animator field.
        AnimatorSet animators = new AnimatorSet();
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(actionButton, StringDecoder.decryptString(new byte[]{}, 71), 1f, 0.8f, 1f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(actionButton, StringDecoder.decryptString(new byte[]{}, 83), 1f, 0.8f, 1f);
        animator1.setRepeatCount(-1);
        animator2.setRepeatCount(-1);
        animators.setDuration(1000);
        animators.play(animator1).with(animator2);
        this.animator = animators;
        animators.start();
    }

    /**
     * 按模板设置行数和高度，返回是否为文字模板
     */
    @Override
    public boolean isReady() {
        // Default of 100dp, kept for template 11, which has no case of its own.
        int height = 100;
        boolean ready = false;
        // Returns true for the text templates (1 to 4 and the default) and false for the media
        // templates 9 to 11. The media cases leave the text views alone, because the media layout
        // never creates them.
        switch (templateType) {
            case 1:  //模板1
                descText.setLines(2);
                height = 80;
                ready = true;
                break;
            case 2:  //模板2
                descText.setLines(2);
                height = 100;
                ready = true;
                break;
            case 3:  //模板3
                descText.setLines(3);
                height = 120;
                ready = true;
                break;
            case 4: //模板4
                descText.setLines(3);
                height = 150;
                ready = true;
                break;
            case 9:
                height = 50;
                break;
            case 10:
                height = 80;
                break;
            case 11:
                break;
            default:
                titleText.setLines(1);
                descText.setLines(1);
                height = 50;
                ready = true;
                break;
        }
        // Each call replaces this view's layout params. For example, template 3 yields 120dp and
        // three description lines.
        layoutHeight = ViewUtils.dpToPx(getContext(), height);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, layoutHeight));
        return ready;
    }

    @Override
    public String getAdId() {
        return StringDecryptor.decryptString(new byte[]{}, 96);
    }

    @Override
    public void show(AdHost adHost) {
        // A view that already has a parent is not added again; the attempt is logged and reported
        // to the controller instead.
        if (getParent() != null) {
            Logger.logDebug(StringDecryptor.decryptString(new byte[]{}, 124), StringDecoder.decryptString(new byte[]{}, 92) + this);
            controller.reportEvent(StringDecryptor.decryptString(new byte[]{}, 21), StringDecoder.decryptString(new byte[]{}, 236), "", "");
            return;
        }
        // Text templates go through the inherited renderAd. Media templates are marked as
        // rendered, bound through the binder if there is one, and then bound to the host with the
        // id from getAdId.
        if (isReady()) {
            renderAd(adHost);
        } else {
            mediaRendered = true;
            if (viewBinderBuilder != null) {
                bindAdData(viewBinderBuilder.build());
            }
            bindAd(adHost, getAdId());
        }
    }

    /**
     * 设置背景图片
     */
    public final void setupBackground(final AspectRatioFrameLayout adContainer, Bitmap bitmap) {
        // A given bitmap becomes a CENTER_CROP image that fills the container, with the drawable
        // overlay stacked above it.
        if (bitmap != null) {
            Logger.logDebugTrace(StringDecoder.decryptString(new byte[]{}, 126), StringDecoder.decryptString(new byte[]{}, 202));
            bitmap.getWidth();
            bitmap.getHeight();
            ImageView backgroundView = createImageView(getContext(), bitmap);
            backgroundView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            adContainer.addView(backgroundView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ImageView homogeneousImageView = new ImageView(getContext());
            homogeneousImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            homogeneousImageView.setImageResource(R.drawable.qia);
            adContainer.addView(homogeneousImageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            // With no bitmap, the image URL is tried. A blank placeholder and the overlay are
            // added right away, and the loaded bitmap later fills the placeholder beneath the
            // overlay.
            final String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                Logger.logDebugTrace(StringDecoder.decryptString(new byte[]{}, 229), StringDecryptor.decryptString(new byte[]{}, 15));
                ImageView backgroundView = createImageView(getContext(), null);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER;
                adContainer.addView(backgroundView, layoutParams);

                ImageView homogeneousImageView = new ImageView(getContext());
                homogeneousImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                homogeneousImageView.setImageResource(R.drawable.qia);
                adContainer.addView(homogeneousImageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                loadImage(imageUrl, new BitmapLoader.LoadCallback() {
                    @Override
                    public void onError(String msg, String errorMsg) {
                        // If the controller has become null by the time the load finishes, the
                        // callback only logs and leaves the view untouched.
                        if (controller == null) {
                            Logger.logDebug(StringDecryptor.decryptString(new byte[]{}, 87), StringDecryptor.decryptString(new byte[]{}, 101));
                            return;
                        }
                        Logger.logDebugMessage(StringDecoder.decryptString(new byte[]{}, 29), StringDecoder.decryptString(new byte[]{}, 38) + errorMsg);
                        adContainer.setBackgroundColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 185)));
                    }

                    @Override
                    public void onSuccess(String tag, Bitmap bitmap) {
                        if (controller == null) {
                            Logger.logDebug(StringDecryptor.decryptString(new byte[]{}, 238), StringDecryptor.decryptString(new byte[]{}, 9));
                            return;
                        }

                        // A null bitmap, like a load error, falls back to a solid color parsed
                        // from a decoded string.
                        if (bitmap == null) {
                            Logger.logDebugMessage(StringDecoder.decryptString(new byte[]{}, 79), StringDecoder.decryptString(new byte[]{}, 163));
                            adContainer.setBackgroundColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 161)));
                            return;
                        }
                        Logger.logDebugMessage(StringDecoder.decryptString(new byte[]{}, 96), StringDecryptor.decryptString(new byte[]{}, 79));
                        // Stored in the field so that close recycles it.
                        backgroundBitmap = bitmap;
                        backgroundView.setImageBitmap(backgroundBitmap);
                    }
                });
            } else {
                Logger.logDebugTrace(StringDecoder.decryptString(new byte[]{}, 88), StringDecoder.decryptString(new byte[]{}, 101));
                // With neither a bitmap nor a URL, the container gets only a solid color.
                adContainer.setBackgroundColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 245)));
            }
        }
        Logger.logDebugMessage(StringDecryptor.decryptString(new byte[]{}, 64), StringDecoder.decryptString(new byte[]{}, 80));
    }

    /**
     * 关闭广告
     */
    @Override
    public void close() {
        super.close();
        // The null check and the isRecycled check keep a repeated close from recycling twice, and
        // clearing the field releases the reference.
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
    }

    /**
     * 将原始图片添加到adContainer中，并用其副本设置背景
     */
    @Override
    public void setBitmap(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.db8);
        // The 1.0f factor forces float division: a 1280x720 bitmap gives about 1.78, whereas
        // integer division would give 1.
        float bitmapAspectRatio = 1.0f * bitmap.getWidth() / bitmap.getHeight();
        adContainer.setAspectRatio(bitmapAspectRatio);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        // A mutable RGB_565 copy uses 2 bytes per pixel with no alpha; 1280x720 comes to 1,843,200
        // bytes. If copy returns null, setupBackground takes its URL branch instead.
        backgroundBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);

        setupBackground(adContainer, backgroundBitmap);
        // The original image is added after the background, so it draws above the copy and the
        // overlay.
        adContainer.addView(imageView, layoutParams);

        int childCount = adContainer.getChildCount();

        Logger.logDebugTrace(StringDecoder.decryptString(new byte[]{}, 228), StringDecryptor.decryptString(new byte[]{}, 143) + childCount);

        addSourceAndLogo(contentLayout);
    }


    public final void bindAdInfo() {
        // Any failure here, such as a missing id in the inflated layout, is logged, and initLayout
        // goes on to bind listeners.
        try {
            String adName = adData.getAdName();
            if (!TextUtils.isEmpty(adName)) {
                //展示信息View
                RelativeLayout adInfoView = (RelativeLayout) this.findViewById(R.id.izs);

                appNameText = (TextView) this.findViewById(R.id.ad_app_name);
                companyText = (TextView) this.findViewById(R.id.ad_company);
                versionText = (TextView) this.findViewById(R.id.ad_app_version);

                privacyText = (TextView) this.findViewById(R.id.ad_privacy);
                permissionText = (TextView) this.findViewById(R.id.ad_permission);
                introduceText = (TextView) this.findViewById(R.id.ad_introduce);

                // The info row is shown only for a non-empty ad name; otherwise it keeps its
                // visibility from the XML.
                adInfoView.setVisibility(VISIBLE);
                String company = adData.getAdCompany();
                String version = adData.getAdVersion();
                appNameText.setText(adName);
                companyText.setText(company);
                versionText.setText(version);
                Logger.logDebug(StringDecryptor.decryptString(new byte[]{}, 44), StringDecryptor.decryptString(new byte[]{}, 109) + adName + StringDecryptor.decryptString(new byte[]{}, 79) + company + StringDecryptor.decryptString(new byte[]{}, 49) + version);
                //隐私
                privacyText.setText(StringDecoder.decryptString(new byte[]{}, 225));
                // Each label forwards its click to the ad data with the matching target: privacy,
                // permission or introduction.
                privacyText.
                        setOnClickListener(v -> onPrivacyClick(v));
                //权限
                permissionText.setText(StringDecoder.decryptString(new byte[]{}, 74));
                permissionText.
                        setOnClickListener(v -> onPermissionClick(v));
                //功能
                introduceText.setText(StringDecoder.decryptString(new byte[]{}, 239));
                introduceText.setOnClickListener(v -> onIntroduceClick(v));
            } else {
                Logger.logDebug(StringDecoder.decryptString(new byte[]{}, 231), StringDecoder.decryptString(new byte[]{}, 105));
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.logDebugMessage(StringDecryptor.decryptString(new byte[]{}, 143), StringDecryptor.decryptString(new byte[]{}, 181) + e);
        }

    }

    /**
     * These three handlers differ only in the ClickType target they pass, along with the clicked
     * view.
     */
    private void onPrivacyClick(View view) {
        adData.onViewClick(AdData.ClickType.Target.PRIVACY, view);
    }

    private void onPermissionClick(View view) {
        adData.onViewClick(AdData.ClickType.Target.PERMISSION, view);
    }

    private void onIntroduceClick(View view) {
        adData.onViewClick(AdData.ClickType.Target.INTRODUCE, view);
    }

}
