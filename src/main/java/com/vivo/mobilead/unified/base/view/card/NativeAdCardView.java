/*
 * A native ad card that builds a rounded vertical panel holding an app icon, a name/version/size
 * row, a coloured title, an action button and, once data arrives, a permission/info view. The
 * constructor builds the empty views; setAdData then fills them from an AdModel, loads the icon
 * asynchronously and appends the info view. Touch-up coordinates captured in onInterceptTouchEvent
 * are shared with the icon and panel click handlers, which forward clicks to the AdClickListener
 * set through setBtnClick. On the first pre-draw after each attach, the card reports its view info
 * through ViewReportUtils.
 */
package com.vivo.mobilead.unified.base.view.card;

import app.text.decrypt.StringDecoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.appinfo.BackgroundUtils;
import com.vivo.ad.view.AdClickListener;
import com.vivo.ad.view.permission.PermissionDialogListener;
import com.vivo.mobilead.model.AdClickData;
import com.vivo.mobilead.model.RequestConfig;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.AppPermissionInfoView;
import com.vivo.mobilead.unified.base.view.clickable.ClickTrackingAdView;
import com.vivo.mobilead.unified.base.view.clickable.LinearAdView;
import com.vivo.mobilead.unified.base.view.clickable.NativeClickView;
import com.vivo.mobilead.util.AdTypeUtils;
import com.vivo.mobilead.util.AdUtils;
import com.vivo.mobilead.util.ClickCheckUtils;
import com.vivo.mobilead.util.ColorUtils;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.PackageUtils;
import com.vivo.mobilead.util.ViewIdGenerator;
import com.vivo.mobilead.util.ViewReportUtils;
import com.vivo.mobilead.util.loader.ResourceLoader;
import com.vivo.mobilead.util.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.threads.SafeRunnable;

import java.io.File;
import java.util.List;

/**
 * LinearLayout whose only direct child is the rounded container; every visible piece is added to
 * that container, top to bottom in the order initLayout calls the add methods.
 */
public class NativeAdCardView extends LinearLayout {
    private TextView nameView;
    private TextView versionView;
    private TextView sizeView;
    private TextView titleView;
    private NativeClickView iconView;
    private ClickTrackingAdView actionButton;
    private AdModel adData = null;
    private LinearAdView container = null;
    private LinearLayout infoRow;
    /**
     * Default title, replaced in setAdData by the first material's non-empty title, or in
     * updateTitleSpan when the app is installed.
     */
    private String titleText = StringDecoder.decode(new byte[]{}, 152);
    /**
     * 0 makes the container full width with an 18dip title; 1 gives it a fixed 233dp width with a
     * 16dip title; any other value leaves both as they are in onLayout.
     */
    private int orientation = 0;
    /**
     * Created in initLayout but only added to the container in setAdData, so it sits below the
     * button.
     */
    private AppPermissionInfoView mediaView;
    private PermissionDialogListener permissionListener;
    private AdClickListener clickListener;
    /**
     * Suffix that updateTitleSpan appends to the title when missing and uses as the boundary
     * between colour spans.
     */
    private String markerText = StringDecoder.decode(new byte[]{}, 69);
    /**
     * Last ACTION_UP positions, raw screen and view-local, written in onInterceptTouchEvent and
     * read by the icon and container click handlers.
     */
    public int upRawX;
    public int upRawY;
    public int upX;
    public int upY;
    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            // Removes itself before reporting so the report runs once per attachment;
            // onAttachedToWindow registers it again on each later attach.
            getViewTreeObserver().removeOnPreDrawListener(this);
            ViewReportUtils.reportViewInfo(getContext(), adData, nameView, String.valueOf(nameView.getText()), actionButton, container);
            // Returning true lets the frame draw normally.
            return true;
        }
    };


    public NativeAdCardView(@NonNull Context context) {
        this(context, null);
    }


    public NativeAdCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NativeAdCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the removal in onDetachedFromWindow so a detached card holds no listener on
        // the tree observer.
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // remember where the touch was released, used for click reporting
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The parent sees the event before its children, so these values are already set when
            // a child's click listener runs on the same ACTION_UP.
            upRawX = (int) event.getRawX();
            upRawY = (int) event.getRawY();
            upX = (int) event.getX();
            upY = (int) event.getY();
        }
        // Delegating to the default keeps the event flowing to the children; the card never takes
        // the gesture over itself.
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only LinearLayout params are adjusted; the width written here is picked up on the
        // container's next measure pass.
        if (container != null && container.getLayoutParams() instanceof LayoutParams) {
            LayoutParams layoutParams = (LayoutParams) container.getLayoutParams();
            if (orientation == 0) {
                layoutParams.width = LayoutParams.MATCH_PARENT;
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            } else if (orientation == 1) {
                layoutParams.width = DensityUtils.dp2px(getContext(), 233F);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            }

        }

    }

    /**
     * Fills every child view from adModel; the icon loads asynchronously and its result is posted
     * back to this view's message queue before touching the view.
     */
    public void setAdData(AdModel adModel) {
        this.adData = adModel;
        if (iconView != null) {
            ResourceLoader.getInstance().loadWithListener(AdUtils.getIconUrl(this.adData), new ImageLoadCallback() {
                @Override
                public void onBitmapLoaded(String url, Bitmap bitmap) {
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            // A failed bitmap load leaves the icon as it is.
                            if (bitmap != null) {
                                iconView.setImageBitmap(bitmap);
                            }

                        }
                    });
                }

                @Override
                public void onFileLoaded(String url, final byte[] bytes, final File file) {
                    super.onFileLoaded(url, bytes, file);
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            // Either raw bytes or a file is enough to show animated data; the
                            // overlay colour is set before the data so it applies to the first
                            // frame.
                            if (bytes != null || file != null) {
                                iconView.setGifRoundWithOverlayColor(ColorUtils.parseColor(StringDecoder.decode(new byte[]{}, 205)));
                                iconView.setGifData(bytes, file);
                            }

                        }
                    });
                }
            });
        }

        // Name, version and size are set only for app ads with app info; any exception while
        // reading them is swallowed and the row keeps its earlier text.
        if (AdTypeUtils.isAppAd(this.adData)) {
            try {
                AdAppInfo appInfo = this.adData.getAppInfo();
                if (appInfo != null) {
                    nameView.setText(appInfo.getName());
                    versionView.setText(StringDecoder.decode(new byte[]{}, 172) + appInfo.getVersionName());
                    // Integer division by 1024 drops the remainder, so a size of 5000000 shows as
                    // 4882 followed by the decoded suffix.
                    sizeView.setText(appInfo.getSize() / 1024L + StringDecoder.decode(new byte[]{}, 34));
                }
            } catch (Exception e) {

            }
        }
        actionButton.setText(this.adData);
        actionButton.updateState();
        actionButton.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 107)));
        // With no button colour from the model, a two-colour gradient with a 30 radius is used;
        // otherwise a single-colour round shape in the model's colour.
        if (TextUtils.isEmpty(AdUtils.getButtonColor(adData))) {
            actionButton.setBackground(BackgroundUtils.createGradientDrawable(getContext(), 30.0F,
                    StringDecoder.decode(new byte[]{}, 208), StringDecoder.decode(new byte[]{}, 76)));
        } else {
            actionButton.setBackground(BackgroundUtils.createRoundDrawable(getContext(), 30.0F, AdUtils.getButtonColor(adData)));
        }

        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
        actionButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // The first material's title wins only if it is non-empty; updateTitleSpan then recolours
        // it and may still replace it if the app is installed.
        if (adModel != null && adModel.getAdInfo() != null && adModel.getAdInfo().getMaterials() != null) {
            List<AdMaterial> materials = adModel.getAdInfo().getMaterials();
            if (materials != null && materials.size() > 0) {
                AdMaterial material = materials.get(0);
                if (material != null && material.getTitle() != null && !material.getTitle().isEmpty()) {
                    this.titleText = material.getTitle();
                    updateTitleSpan();
                }
            }
        }

        // The info view is told whether getScreenOrientation reports 1 by passing true, otherwise
        // false.
        if (DensityUtils.getScreenOrientation(getContext()) == 1) {
            mediaView.setData(this.adData, true, "");
        } else {
            mediaView.setData(this.adData, false, "");
        }

        // The info view is centred with a 13dp bottom margin, below everything added in
        // initLayout.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        lp.bottomMargin = DensityUtils.dp2px(getContext(), 13F);
        container.addView(mediaView, lp);
    }

    public void setBtnClick(AdClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setLayoutOrientation(int orientation) {
        // A layout pass is requested only on an actual change, so repeated calls with the same
        // value cost nothing.
        if (this.orientation != orientation) {
            this.orientation = orientation;
            requestLayout();
        }

    }

    /**
     * Stored and forwarded to the info view, which initLayout has already created, so the listener
     * reaches it whether set before or after setAdData.
     */
    public void setPermissionDialogListener(PermissionDialogListener permissionListener) {
        this.permissionListener = permissionListener;
        if (this.mediaView != null) {
            this.mediaView.setPermissionDialogListener(permissionListener);
        }

    }

    /**
     * Builds the centred horizontal row of name, version and size, each 13dip; name is capped at 5
     * ems and version at 9, both single-line with an end ellipsis.
     */
    private void initInfoRow(Context context) {
        this.nameView = new TextView(context);
        this.versionView = new TextView(context);
        this.sizeView = new TextView(context);
        this.nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        this.versionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        this.sizeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        this.nameView.setMaxLines(1);
        this.nameView.setMaxEms(5);
        this.nameView.setEllipsize(TextUtils.TruncateAt.END);
        this.versionView.setMaxLines(1);
        this.versionView.setMaxEms(9);
        this.versionView.setEllipsize(TextUtils.TruncateAt.END);
        this.nameView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 183)));
        this.versionView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 35)));
        this.sizeView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 117)));
        LayoutParams nameLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nameLp.rightMargin = DensityUtils.dp2px(context, 5F);
        LayoutParams versionLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        versionLp.rightMargin = DensityUtils.dp2px(context, 5F);
        this.infoRow = new LinearLayout(context);
        this.infoRow.addView(this.nameView, nameLp);
        // Added with nameLp, so the version view also gets a 5dp right margin.
        this.infoRow.addView(this.versionView, nameLp);
        this.infoRow.addView(this.sizeView);
        this.infoRow.setOrientation(LinearLayout.HORIZONTAL);
        this.infoRow.setGravity(Gravity.CENTER);
        LayoutParams infoRowLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        infoRowLp.gravity = Gravity.CENTER;
        infoRowLp.topMargin = DensityUtils.dp2px(this.getContext(), 10F);
        if (this.container != null) {
            this.container.addView(this.infoRow, infoRowLp);
        }

    }

    /**
     * Creates the single-line bold title with 10dp side padding; during construction adData is
     * still null, so updateTitleSpan only applies the marker and colours here.
     */
    private void addTitle() {
        this.titleView = new TextView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.topMargin = DensityUtils.dp2px(getContext(), 10F);
        this.titleView.setLayoutParams(layoutParams);
        this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0F);
        this.titleView.setLines(1);
        this.titleView.setEllipsize(TextUtils.TruncateAt.END);
        this.titleView.setTypeface(Typeface.DEFAULT_BOLD);
        this.titleView.setPadding(DensityUtils.dp2px(getContext(), 10.0F), 0, DensityUtils.dp2px(getContext(), 10.0F), 0);
        this.updateTitleSpan();
        this.container.addView(this.titleView, layoutParams);
    }

    private void addIcon() {
        // The second argument is 12dp converted to pixels; the icon is a centred 50dp square with
        // a 15dp top margin.
        this.iconView = new NativeClickView(getContext(), DensityUtils.dp2px(getContext(), 12.0F));
        this.iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        int width = DensityUtils.dp2px(getContext(), 50.0F);
        LayoutParams layoutParams = new LayoutParams(width, width);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.topMargin = DensityUtils.dp2px(getContext(), 15.0F);
        if (this.container != null) {
            this.container.addView(this.iconView, layoutParams);
        }

        this.iconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are forwarded only when a listener is set and ClickCheckUtils allows a
                // click for the current ad.
                if (clickListener != null && ClickCheckUtils.canClick(adData)) {
                    AdClickData adClickData = new AdClickData();

                    try {
                        // Builds click data from the last touch-up coordinates plus jump and area
                        // info from NativeManager; if any step throws, the empty AdClickData from
                        // above is sent instead.
                        adClickData = AdClickData.create(upRawX, upRawY, upX, upY, false, RequestConfig.AdPositionType.CLICK).setJumpInfo(NativeManager.getInstance().handlerJump(v)).setArea(NativeManager.getInstance().getArea(v));
                    } catch (Exception e) {
                    }
                    // Icon clicks and panel clicks both report code 4; button clicks use
                    // onButtonClick with 3.
                    clickListener.onAdClick(adData, adClickData, 4);
                }
            }
        });
    }

    /**
     * Runs once from the constructor: assigns a generated id, adds 15dp padding on every side,
     * creates the rounded container with a radius of 16, then adds icon, info row, title and
     * button in that order.
     */
    private void initLayout() {
        this.setId(ViewIdGenerator.generateViewId());
        this.container = new LinearAdView(getContext());
        int contentHeight = DensityUtils.dp2px(getContext(), 199.33333F);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        int padding = DensityUtils.dp2px(getContext(), 15.0F);
        this.setPadding(padding, padding, padding, padding);
        this.container.setLayoutParams(layoutParams);
        this.container.setOrientation(LinearLayout.VERTICAL);
        this.container.setBackground(BackgroundUtils.createRoundRectDrawable(this.getContext(), 16.0F, StringDecoder.decode(new byte[]{}, 241)));
        this.addView(this.container);
        this.addIcon();
        this.initInfoRow(this.getContext());
        this.addTitle();
        this.addButton();
        // Same click path as the icon: a tap on any part of the panel that does not handle its own
        // click ends here.
        this.container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null && ClickCheckUtils.canClick(adData)) {
                    AdClickData adClickData = new AdClickData();

                    try {
                        adClickData = AdClickData.create(upRawX, upRawY, upX, upY, false, RequestConfig.AdPositionType.CLICK).setJumpInfo(NativeManager.getInstance().handlerJump(v)).setArea(NativeManager.getInstance().getArea(v));
                    } catch (Exception e) {
                    }
                    clickListener.onAdClick(adData, adClickData, 4);
                }
            }
        });
        this.mediaView = new AppPermissionInfoView(getContext());
    }

    private void addButton() {
        this.actionButton = new ClickTrackingAdView(getContext());
        // Height is converted with sp2px, so the 41.33 button height follows the user's font
        // scale, unlike the dp margins around it.
        int h = DensityUtils.sp2px(getContext(), 41.33F);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, h);
        int margin = DensityUtils.dp2px(getContext(), 10.0F);
        int leftMargin = DensityUtils.dp2px(getContext(), 15.0F);
        layoutParams.topMargin = margin;
        layoutParams.leftMargin = leftMargin;
        layoutParams.rightMargin = leftMargin;
        layoutParams.bottomMargin = margin;
        this.container.addView(this.actionButton, layoutParams);
        // The button supplies its own AdClickData; the click is forwarded only when a listener,
        // the ad and that data are all present.
        this.actionButton.setOnAWClickListener(new AdWidgetClickListener() {
            @Override
            public void onClick(View view, AdClickData adClickData) {
                if (clickListener != null && adData != null && adClickData != null) {
                    clickListener.onButtonClick(adData, adClickData, 3);
                }

            }
        });
    }

    /**
     * Recomputes the title text and its three colour spans; it relies on titleView already
     * existing, which addTitle ensures before its first call.
     */
    private void updateTitleSpan() {
        // When the advertised app is already installed, the title switches to a decoded text and
        // the first material's title and title type (10) are rewritten in the shared model.
        if (this.adData != null && this.adData.getAppInfo() != null && this.adData.getAdInfo() != null
                && PackageUtils.isAppInstalled(this.getContext(), this.adData.getAppInfo().getPackageName())) {
            this.titleText = StringDecoder.decode(new byte[]{}, 66);
            List<AdMaterial> matList = this.adData.getAdInfo().getMaterials();
            if (matList != null && matList.size() > 0) {
                AdMaterial adMaterial = matList.get(0);
                if (adMaterial != null && adMaterial.getTitle() != null && !adMaterial.getTitle().isEmpty()) {
                    adMaterial.setTitleType(10);
                    adMaterial.setTitle(StringDecoder.decode(new byte[]{}, 220));
                }
            }
        }

        // Appending only when missing keeps repeated calls from stacking the marker onto the
        // title.
        if (!this.titleText.contains(this.markerText)) {
            this.titleText += this.markerText;
        }

        // three colours: text before the marker, the marker itself, and the rest
        SpannableStringBuilder builder = new SpannableStringBuilder(this.titleText);
        // With the marker found at index 7, the spans cover 0 to 7, 7 to 9 and 9 to the end; flag
        // 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at a span's edge is not coloured by it.
        int content = this.titleText.indexOf(this.markerText);
        if (content != -1) {
            builder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 7))), 0, content, 33);
            int start = content + 2;
            builder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 232))), content, start, 33);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 155))), start, this.titleText.length(), 33);
            // The title view is updated only when the marker is found; otherwise it keeps its
            // previous text.
            this.titleView.setText(builder);
        }

    }
}
