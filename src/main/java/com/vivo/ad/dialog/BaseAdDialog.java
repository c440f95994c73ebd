/*
 * Base dialog for ad content: it builds a fixed-width vertical layout that holds a small close
 * control, the subclass content and a large close button, plus an optional side column of three
 * feedback options. The constructor builds the layout in order, calls the abstract initViews and
 * initContent hooks, and then adds an AdContentView into touchContainer; setting a show or dismiss
 * listener rebuilds that view's configuration. setCloseStyle decides, per orientation, which close
 * control shows and moves the feedback column to match. A feedback click records its option as
 * clickType and opens a FeedbackDialog, whose show and dismiss events are forwarded to
 * onAdVisibilityChanged.
 */
package com.vivo.ad.dialog;

import app.ads.view.util.AdViewHelper;
import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.adapter.AdContentView;
import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.FeedbackDialog;
import com.vivo.mobilead.listener.ShowListenerWrapper;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.clickable.TouchTrackingClickView;
import com.vivo.mobilead.util.AdUtils;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ReportUtils;
import com.vivo.mobilead.util.ResourceUtils;
import com.vivo.mobilead.util.SystemUtil;
import com.vivo.mobilead.util.ViewIdGenerator;
import com.vivo.mobilead.video.VideoOption;

public abstract class BaseAdDialog extends Dialog implements DialogInterface.OnShowListener {

    public AdModel adModel;
    public AdAppInfo adItem;
    public AdContentView adView;
    public int themeType;
    public String codeId;
    public LinearLayout contentLayout;
    /**
     * It is not assigned in this class; it must be non-null before loadAdView runs in the
     * constructor, so subclass initContent or initViews has to create it.
     */
    public TouchTrackingClickView touchContainer;
    public Button closeButton;
    public TextView titleView;
    public TextView subtitleView;
    public TextView infoView;
    public TextView detailView;
    public TextView actionView;
    public TextView footerView;
    public TextView tagView;
    public TextView tipView;
    public TextView extraView;
    public VideoOption videoOption;
    public DialogCallback callback;
    public AdWidgetClickListener actionCallback;
    private Button smallCloseButton;
    public RelativeLayout rootLayout;
    private FrameLayout closeContainer;
    /**
     * 0 switches between the large and small close controls by orientation, 1 always uses the
     * large button; updateCloseButton changes nothing for any other value.
     */
    private int closeStyle = 0;
    public PositionListener positionListener;
    /**
     * Both listeners are only passed into the AdContentView builder; they are not registered on
     * this Dialog itself.
     */
    private DialogInterface.OnDismissListener dismissListener;
    private DialogInterface.OnShowListener showListener;
    /**
     * These values are dp top margins for the feedback column: the 20 value is used when the large
     * bottom button shows, and the 45 value when the small top control shows.
     */
    private float smallCloseTopMargin = 20f;
    private float largeCloseTopMargin = 45f;
    /**
     * 0, 1 or 2 according to which feedback option was tapped last; it is read when the
     * FeedbackDialog is created.
     */
    public int clickType;
    /**
     * Stays null unless feedback is enabled for the ad model, so setFeedbackTopMargin checks it.
     */
    private LinearLayout feedbackLayout;

    /**
     * Field initializers such as dismissClickListener and the margin values have already run, but
     * subclass fields have not, when initViews and initContent are called from here.
     */
    public BaseAdDialog(Context context, AdModel adModel, AdAppInfo adItem, DialogCallback callback, String codeId, AdWidgetClickListener actionCallback, VideoOption videoOption, int themeType) {

        super(context, android.R.style.Theme_Dialog);
        this.themeType = themeType;
        this.videoOption = videoOption;
        this.adModel = adModel;
        this.codeId = codeId;
        this.adItem = adItem;
        this.callback = callback;
        this.actionCallback = actionCallback;
        // Touches outside the window do not dismiss it, so closing depends on the close controls
        // or on a dismiss triggered in code.
        setCanceledOnTouchOutside(false);
        if (context instanceof Activity) {
            this.setOwnerActivity((Activity) context);
        }
        // A transparent window background lets only the laid-out views show.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setFeatureDrawableAlpha(0, 0);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // initLayout must come first, since it creates contentLayout and the close controls, which
        // the subclass hooks and updateCloseButton use.
        initLayout();
        initViews();

        // At this point showListener and dismissListener are still null; the setters call
        // loadAdView again later to apply them.
        loadAdView(adModel, context);
    }

    /**
     * Static entry point used by the option click listeners to open the feedback dialog.
     */
    public static void launchFeedback(BaseAdDialog baseAdDialog) {
        baseAdDialog.showFeedbackDialog();
    }

    /**
     * Builds a narrow vertical column of three option labels, adds it to rootLayout, and returns
     * it so that initLayout can place contentLayout to its right.
     */
    private View createFeedbackView() {
        int defaultTopMargin = DensityUtils.dp2px(getContext(), 20f);
        // In landscape the starting top margin drops from 20 dp to 10 dp; updateCloseButton may
        // later replace it through setFeedbackTopMargin.
        int orientation = DensityUtils.getScreenOrientation(getContext());
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            defaultTopMargin = DensityUtils.dp2px(getContext(), 10f); // Adjusted margin for landscape
        }

        feedbackLayout = new LinearLayout(getContext());
        feedbackLayout.setOrientation(LinearLayout.VERTICAL);
        // The column is 16 dp wide, so each option shows as a narrow tab.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                DensityUtils.dp2px(getContext(), 16f),
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        layoutParams.topMargin = defaultTopMargin;
        feedbackLayout.setLayoutParams(layoutParams);
        feedbackLayout.setId(ViewIdGenerator.generateViewId());

        float cornerRadius = DensityUtils.dp2px(getContext(), 3f);
        // GradientDrawable radii come in x,y pairs for top-left, top-right, bottom-right and
        // bottom-left, so only the two left corners are rounded.
        float[] radii = {cornerRadius, cornerRadius, 0, 0, 0, 0, cornerRadius, cornerRadius};
        int padding = DensityUtils.dp2px(getContext(), 3f);

        TextView option1 = new TextView(getContext());
        option1.setText(StringDecryptor.decryptString(new byte[]{}, 129));
        option1.setId(ViewIdGenerator.generateViewId());
        option1.setTextColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 213)));
        option1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
        option1.setPadding(padding, padding, padding, padding);
        option1.setBackground(createRoundedBackground(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 200)), radii));
        LinearLayout.LayoutParams option1Layout = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        TextView option2 = new TextView(getContext());
        option2.setText(StringDecryptor.decryptString(new byte[]{}, 76));
        option2.setTextColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 228)));
        option2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
        option2.setPadding(padding, padding, padding, padding);
        option2.setBackground(createRoundedBackground(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 237)), radii));
        LinearLayout.LayoutParams option2Layout = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        option2Layout.topMargin = DensityUtils.dp2px(getContext(), 4f);

        TextView option3 = new TextView(getContext());
        option3.setText(StringDecoder.decodeString(new byte[]{}, 134));
        option3.setTextColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 97)));
        option3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
        option3.setPadding(padding, padding, padding, padding);
        option3.setBackground(createRoundedBackground(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 22)), radii));
        LinearLayout.LayoutParams option3Layout = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        option3Layout.topMargin = DensityUtils.dp2px(getContext(), 4f);

        feedbackLayout.addView(option1, option1Layout);
        feedbackLayout.addView(option2, option2Layout);
        feedbackLayout.addView(option3, option3Layout);
        // This is added to rootLayout before contentLayout, which initLayout anchors RIGHT_OF this
        // view's id.
        rootLayout.addView(feedbackLayout);

        option2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each option sets its own clickType (option1 gives 0, option2 gives 1, option3
                // gives 2), reports the click, and then opens the dialog.
                clickType = 1;
                ReportUtils.reportFeedbackClick(adModel, codeId);
                BaseAdDialog.launchFeedback(BaseAdDialog.this);
            }
        });
        option1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickType = 0;
                ReportUtils.reportFeedbackClick(adModel, codeId);
                BaseAdDialog.launchFeedback(BaseAdDialog.this);
            }
        });
        option3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickType = 2;
                ReportUtils.reportFeedbackClick(adModel, codeId);
                BaseAdDialog.launchFeedback(BaseAdDialog.this);
            }
        });

        return feedbackLayout;
    }

    /**
     * The content column is 266.67 dp wide; when feedback is enabled it is placed to the right of
     * the feedback column.
     */
    private void initLayout() {
        rootLayout = new RelativeLayout(getContext());
        int dialogWidth = DensityUtils.dp2px(getContext(), 266.67f);
        RelativeLayout.LayoutParams rootLayoutParams = new RelativeLayout.LayoutParams(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        if (AdUtils.isFeedbackEnabled(adModel)) {
            View feedbackView = createFeedbackView();
            rootLayoutParams.addRule(RelativeLayout.ALIGN_LEFT);
            rootLayoutParams.addRule(RelativeLayout.ALIGN_TOP);
            rootLayoutParams.addRule(RelativeLayout.RIGHT_OF, feedbackView.getId());
        }
        rootLayout.addView(contentLayout, rootLayoutParams);
        // The order of these calls sets the top-to-bottom order inside contentLayout: small close
        // control, then subclass content, then large close button.
        initSmallCloseButton();
        initContent();
        initCloseButton();
    }

    /**
     * A new FeedbackDialog is created on every click; its show and dismiss events are forwarded as
     * visibility true and false.
     */
    private void showFeedbackDialog() {
        FeedbackDialog feedbackDialog = new FeedbackDialog(BaseAdDialog.this.getContext(), adModel, codeId);
        feedbackDialog.setListener(new FeedbackDialog.Listener() {
            @Override
            public void onShow() {
                BaseAdDialog.this.onAdVisibilityChanged(true);
            }

            @Override
            public void dismiss() {
                BaseAdDialog.this.onAdVisibilityChanged(false);
            }
        });
        // The option chosen last is passed on, so the dialog reflects which tab was pressed.
        feedbackDialog.setClickType(BaseAdDialog.this.clickType);
        feedbackDialog.show();
    }

    /**
     * It adds a 33 dp close button centred at the bottom of contentLayout, 27 dp below the
     * content; updateCloseButton may later hide it or move it.
     */
    public void initCloseButton() {
        Drawable drawable = ResourceUtils.getDrawable(
                getContext(),
                StringDecryptor.decryptString(new byte[]{}, 19)
        );
        closeButton = new Button(getContext());
        closeButton.setBackgroundDrawable(drawable);

        int closeButtonSize = DensityUtils.dp2px(getContext(), 33.00f);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                closeButtonSize,
                closeButtonSize
        );
        layoutParams.topMargin = DensityUtils.dp2px(getContext(), 27.00f);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        closeButton.setLayoutParams(layoutParams);
        contentLayout.addView(closeButton);

        AdViewHelper.bindButton(closeButton, this);
        closeButton.setOnClickListener(dismissClickListener);
    }

    /**
     * Field initializers run before the constructor body, so this listener exists before
     * initLayout attaches it to the close controls.
     */
    public View.OnClickListener dismissClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dismiss();
        }
    };

    /**
     * The small icon is 15.33 dp inside a 25 dp right-aligned frame, which gives a larger tap area
     * than the icon itself.
     */
    public void initSmallCloseButton() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                DensityUtils.dp2px(getContext(), 15.330f),
                DensityUtils.dp2px(getContext(), 15.330f)
        );
        layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;

        smallCloseButton = new Button(getContext());
        // The inner button is not clickable, so taps reach the frame's dismiss listener.
        smallCloseButton.setClickable(false);
        Drawable drawable = ResourceUtils.getDrawable(getContext(), StringDecoder.decodeString(new byte[]{}, 245));
        smallCloseButton.setBackgroundDrawable(drawable);
        smallCloseButton.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams containerLayoutParams = new LinearLayout.LayoutParams(
                DensityUtils.dp2px(getContext(), 25f),
                DensityUtils.dp2px(getContext(), 25f)
        );
        containerLayoutParams.gravity = Gravity.RIGHT;

        closeContainer = new FrameLayout(getContext());
        closeContainer.setLayoutParams(containerLayoutParams);
        closeContainer.addView(smallCloseButton);
        contentLayout.addView(closeContainer);
        closeContainer.setOnClickListener(dismissClickListener);
    }

    /**
     * It only toggles visibility and margins on views that initLayout has already created, so it
     * must not run before initLayout.
     */
    public void updateCloseButton() {
        int closeButtonSize = DensityUtils.dp2px(getContext(), 33.00f);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                closeButtonSize,
                closeButtonSize
        );
        int orientation = DensityUtils.getScreenOrientation(getContext());
        if (closeStyle == 0) {
            // Style 0 in portrait shows the large bottom button, and the feedback column sits at
            // 20 dp.
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                layoutParams.topMargin = DensityUtils.dp2px(getContext(), 27.00f);
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                closeButton.setLayoutParams(layoutParams);
                closeButton.setVisibility(View.VISIBLE);
                closeContainer.setVisibility(View.GONE);
                setFeedbackTopMargin(smallCloseTopMargin);
            } else {
                // Style 0 in landscape switches to the small top control and pushes the feedback
                // column down to 45 dp.
                closeContainer.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.GONE);
                setFeedbackTopMargin(largeCloseTopMargin);
            }
        } else if (closeStyle == 1) {
            closeButton.setVisibility(View.VISIBLE);
            closeContainer.setVisibility(View.GONE);
            // Style 1 keeps the large button in both orientations, with a 27 dp top gap in
            // portrait and 13 dp in landscape.
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                layoutParams.topMargin = DensityUtils.dp2px(getContext(), 27.00f);
            } else {
                layoutParams.topMargin = DensityUtils.dp2px(getContext(), 13.00f);
            }
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            closeButton.setLayoutParams(layoutParams);
            setFeedbackTopMargin(smallCloseTopMargin);
        }
    }

    /**
     * Called from the constructor after the layout exists.
     */
    public abstract void initViews();

    /**
     * Called inside initLayout between the two close controls, so any views the subclass adds to
     * contentLayout land between them.
     */
    public abstract void initContent();

    @Override
    public void onShow(DialogInterface dialog) {
        if (positionListener != null && touchContainer != null) {
            int[] location = SystemUtil.getViewLocation(touchContainer);
            int[] size = SystemUtil.getViewSize(touchContainer);
            if (location != null && location.length > 1 && size != null && size.length > 1) {
                // Example: location (40, 300) with size (200, 150) reports (40, 300, 240, 450).
                positionListener.onPositionChanged(dialog, location[0], location[1], size[0] + location[0], size[1] + location[1]);
            }
        }
    }

    /**
     * The first call builds the ad view and adds it, right-aligned, to touchContainer; later calls
     * rebuild a builder with the current listeners and pass it to update, so the view is not added
     * twice.
     */
    public void loadAdView(final AdModel adModel, Context context) {
        AdContentView.Builder builder = new AdContentView.Builder(context, adModel, codeId);
        builder.setShowListener(showListener);
        builder.setDismissListener(dismissListener);
        if (adView == null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            adView = builder.build();
            adView.setId(ViewIdGenerator.generateViewId());
            touchContainer.addView(adView, params);
        } else {
            adView.update(builder);
        }
    }

    /**
     * The ad view is refreshed at once so that it receives the new listener.
     */
    public void setDismissListener(OnDismissListener listener) {
        dismissListener = listener;
        loadAdView(adModel, getContext());
    }

    public void setShowListener(OnShowListener listener) {
        showListener = listener;
        loadAdView(adModel, getContext());
    }

    /**
     * The new style is applied immediately, using the current orientation.
     */
    public void setCloseStyle(int style) {
        closeStyle = style;
        updateCloseButton();
    }

    /**
     * Installs a ShowListenerWrapper around this dialog as the Dialog's show listener, which
     * replaces any listener set earlier through setOnShowListener.
     */
    public void setPositionListener(PositionListener listener) {
        positionListener = listener;
        setOnShowListener(new ShowListenerWrapper<>(this));
    }

    /**
     * A no-op here; showFeedbackDialog calls it with true and false as the feedback dialog shows
     * and dismisses.
     */
    public void onAdVisibilityChanged(boolean visible) {
    }

    /**
     * A no-op in this class.
     */
    public void onStateChanged(boolean state) {
    }

    /**
     * Builds a filled GradientDrawable; cornerRadii must hold the eight values that setCornerRadii
     * expects.
     */
    public Drawable createRoundedBackground(int backgroundColor, float[] cornerRadii) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(backgroundColor);
        background.setCornerRadii(cornerRadii);
        return background;
    }

    /**
     * Receives screen coordinates of touchContainer, with right and bottom computed as the
     * position plus the size.
     */
    public interface PositionListener {
        void onPositionChanged(DialogInterface dialog, int left, int top, int right, int bottom);
    }

    /**
     * The margin is in dp and converted here; it does nothing when feedback is disabled or the
     * column was never built.
     */
    public void setFeedbackTopMargin(float margin) {
        if (!AdUtils.isFeedbackEnabled(adModel))
            return;

        if (feedbackLayout != null) {
            // This cast holds because createFeedbackView gave the column RelativeLayout params.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) feedbackLayout.getLayoutParams();
            layoutParams.topMargin = DensityUtils.dp2px(getContext(), margin);
            feedbackLayout.setLayoutParams(layoutParams);
        }
    }
}
