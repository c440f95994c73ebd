/*
 * Builds a full-screen, transparent dialog from a layout resource looked up by name, wires three
 * clickable views to replaceable listeners, and sizes the content, header image and close image
 * for the current screen. The constructor runs initViews once; it reads a stored layout mode that
 * decides which of two sections sits below the other, then picks landscape or portrait sizing from
 * the display metrics. The click handlers read the listener fields at click time, so listeners can
 * be set after construction, but the primary and secondary setters also change visibility and need
 * the views found in initViews.
 */
package app.limit;

import app.asset.crypto.Logger;
import app.asset.crypto.PrefsStore;
import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;
import app.ui.text.ViewUtils;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class PromptDialog2 extends Dialog {
    public LinearLayout contentLayout;
    public ImageView headerImage;
    public View primaryButton;
    public View secondaryButton;
    public ImageView closeImage;

    /**
     * Resource ids resolved by name in initViews; they serve as RelativeLayout anchors when the
     * two sections are reordered.
     */
    public int topLayoutId;
    public int bottomLayoutId;
    public LinearLayout bottomLayout;
    public LinearLayout topLayout;
    //界面模式 0第二层模式 1第一层模式 ,默认第二层模式
    public int layoutMode;


    /**
     * Read only when a click happens, so swapping a listener takes effect on the next click; null
     * means the click does nothing beyond the built-in behaviour.
     */
    public View.OnClickListener primaryClickListener = null;
    public View.OnClickListener secondaryClickListener = null;
    public View.OnClickListener closeClickListener = null;

    /**
     * Calls initViews at once, so the view fields are populated before the constructor returns.
     */
    public PromptDialog2(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Unlike the other two setters this leaves visibility alone; the close image dismisses the
     * dialog after this listener runs either way.
     */
    public void setCloseClickListener(View.OnClickListener listener) {
        this.closeClickListener = listener;
    }

    public void setPrimaryClickListener(View.OnClickListener listener) {
        // A null listener hides the button entirely (GONE), so it is removed from the layout
        // rather than left visible and inert.
        primaryButton.setVisibility(listener == null ? View.GONE : View.VISIBLE);
        this.primaryClickListener = listener;
    }

    public void setSecondaryClickListener(View.OnClickListener listener) {
        secondaryButton.setVisibility(listener == null ? View.GONE : View.VISIBLE);
        this.secondaryClickListener = listener;
    }

    public void initViews(Context context) {
        // The layout mode is read from PrefsStore with default 0 before inflation, so an unset
        // preference behaves like mode 0.
        int resId = context.getResources().getIdentifier(
                StringDecryptor.decryptString(new byte[]{}, 231),
                StringDecoder.decode(new byte[]{}, 214),
                context.getPackageName()
        );
        this.layoutMode = PrefsStore.getInt(StringDecoder.decode(new byte[]{}, 210), StringDecryptor.decryptString(new byte[]{}, 237), 0);

        if (resId != -1) {
            // Inflated without a parent, so the root's XML layout params are not applied;
            // setContentView below gives it MATCH_PARENT params. The root must be a RelativeLayout
            // or the cast throws.
            RelativeLayout dialogView = (RelativeLayout) LayoutInflater.from(context).inflate(resId, null);
            int contentLayoutId = context.getResources().getIdentifier(
                    StringDecryptor.decryptString(new byte[]{}, 109),
                    StringDecoder.decode(new byte[]{}, 207),
                    context.getPackageName()
            );
            int headerImageId = context.getResources().getIdentifier(
                    StringDecoder.decode(new byte[]{}, 184),
                    StringDecryptor.decryptString(new byte[]{}, 142),
                    context.getPackageName()
            );

            // contentLayoutId and headerImageId are kept because the landscape branch later uses
            // them as RelativeLayout anchors.
            contentLayout = (LinearLayout) dialogView.findViewById(contentLayoutId);
            headerImage = (ImageView) dialogView.findViewById(headerImageId);
            primaryButton = dialogView.findViewById(context.getResources().getIdentifier(
                    StringDecryptor.decryptString(new byte[]{}, 15),
                    StringDecoder.decode(new byte[]{}, 126),
                    context.getPackageName()
            ));
            secondaryButton = dialogView.findViewById(context.getResources().getIdentifier(
                    StringDecoder.decode(new byte[]{}, 94),
                    StringDecryptor.decryptString(new byte[]{}, 9),
                    context.getPackageName()
            ));
            closeImage = (ImageView) dialogView.findViewById(context.getResources().getIdentifier(
                    StringDecoder.decode(new byte[]{}, 236),
                    StringDecoder.decode(new byte[]{}, 205),
                    context.getPackageName()
            ));

            //顶层
            topLayoutId = getContext().getResources().getIdentifier(
                    StringDecryptor.decryptString(new byte[]{}, 124),
                    StringDecoder.decode(new byte[]{}, 49),
                    getContext().getPackageName()
            );
            //底层
            bottomLayoutId = getContext().getResources().getIdentifier(
                    StringDecoder.decode(new byte[]{}, 19),
                    StringDecryptor.decryptString(new byte[]{}, 3),
                    getContext().getPackageName()
            );

            topLayout = (LinearLayout) dialogView.findViewById(topLayoutId);
            bottomLayout = (LinearLayout) dialogView.findViewById(bottomLayoutId);

            //第二层模式
            if (layoutMode == 0) {
                // Mode 0 anchors the bottom section BELOW the top one with a 20dp gap; replacing
                // its LayoutParams discards whatever params the inflated XML gave it.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.BELOW, topLayoutId);
                layoutParams.topMargin = ViewUtils.dpToPx(context, 20);
                bottomLayout.setLayoutParams(layoutParams);
            } else if (layoutMode == 1) {
                //第一层模式
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Mode 1 reverses the order by anchoring the top section below the bottom one; any
                // other value keeps the inflated arrangement.
                layoutParams.addRule(RelativeLayout.BELOW, bottomLayoutId);
                layoutParams.topMargin = ViewUtils.dpToPx(context, 20);
                topLayout.setLayoutParams(layoutParams);
            }

            closeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fades the tapped view from transparent to opaque over 300 ms; dismiss below
                    // runs immediately rather than waiting for the animation to end.
                    ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f);
                    alphaAnimator.setDuration(300);
                    alphaAnimator.start();
                    // The caller's close listener runs before dismiss, so it still sees the dialog
                    // showing.
                    if (closeClickListener != null) {
                        closeClickListener.onClick(v);
                    }
                    PromptDialog2.this.dismiss();
                }
            });

            // Delegating through a field lets setPrimaryClickListener change the action without
            // registering a new listener on the view.
            primaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (primaryClickListener != null) {
                        primaryClickListener.onClick(v);
                    }
                }
            });

            secondaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (secondaryClickListener != null) {
                        secondaryClickListener.onClick(v);
                    }
                }
            });

            DisplayMetrics displayMetrics = new DisplayMetrics();
            // The window is already available here because Dialog creates it in its constructor,
            // before initViews runs.
            PromptDialog2.this.getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int screenWidth = displayMetrics.widthPixels;
            int screenHeight = displayMetrics.heightPixels;
            // buttonSize (60dp) becomes the header image height, and preferredSize (340dp) caps
            // the content size.
            int buttonSize = ViewUtils.dpToPx(context, 60.0f);
            int preferredSize = ViewUtils.dpToPx(context, 340.0f);

            String infoString = StringDecoder.decode(new byte[]{}, 39) + preferredSize + StringDecryptor.decryptString(new byte[]{}, 114) + screenWidth + StringDecoder.decode(new byte[]{}, 158) + screenHeight;
            Logger.logDebug(StringDecryptor.decryptString(new byte[]{}, 199), infoString);

            // Landscape example at density 2: preferredSize is 680px and buttonSize 120px; on a
            // 2000x1000 screen the height becomes 680, so the content is 560px wide and 540px
            // tall, with a bottom margin of -120px.
            if (screenWidth > screenHeight) {
                // 横屏时高度不超过预设尺寸
                if (preferredSize <= screenHeight) {
                    // Caps the height at 340dp, but keeps the real screen height when that is
                    // smaller.
                    screenHeight = preferredSize;
                }
                int contentSize = screenHeight - buttonSize;
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(contentSize, contentSize - ViewUtils.dpToPx(context, 10.0f));
                params.bottomMargin = -1 * buttonSize;
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                contentLayout.setLayoutParams(params);

                String heightInfo = StringDecoder.decode(new byte[]{}, 181) + screenHeight;
                Logger.logDebug(StringDecryptor.decryptString(new byte[]{}, 180), heightInfo);

                String buttonInfo = StringDecoder.decode(new byte[]{}, 78) + buttonSize;
                Logger.logDebug(StringDecoder.decode(new byte[]{}, 211), buttonInfo);

                int widthMargin = ViewUtils.dpToPx(context, 70.0f);
                // Header width is the capped height minus 70dp on each side, e.g. 680 - 280 =
                // 400px wide and 120px tall; the -34dp bottom margin moves it down toward the
                // content it sits above.
                RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(screenHeight - widthMargin * 2, buttonSize);
                buttonParams.bottomMargin = ViewUtils.dpToPx(context, -34.0f);
                buttonParams.topMargin = ViewUtils.dpToPx(context, 10.0f);
                buttonParams.addRule(RelativeLayout.ABOVE, contentLayoutId);
                buttonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                headerImage.setLayoutParams(buttonParams);

                int imageSize = ViewUtils.dpToPx(context, 40.0f);
                params = new RelativeLayout.LayoutParams(imageSize, imageSize);
                // Anchored to the header image, so the close image follows the header's position
                // rather than the screen edges.
                params.addRule(RelativeLayout.RIGHT_OF, headerImageId);
                params.leftMargin = ViewUtils.dpToPx(context, 10.0f);
                params.topMargin = ViewUtils.dpToPx(context, 18.0f);
                closeImage.setLayoutParams(params);
            } else {
                // Portrait: the content spans the width minus 30dp per side and is fixed at 340dp
                // tall whatever the screen height; the header spans the width minus 70dp per side
                // and is pulled 22dp toward the content.
                int margin = ViewUtils.dpToPx(context, 30.0f);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, preferredSize);
                params.rightMargin = margin;
                params.leftMargin = margin;
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                contentLayout.setLayoutParams(params);

                int horizontalMargin = ViewUtils.dpToPx(context, 70.0f);
                params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, buttonSize);
                params.rightMargin = horizontalMargin;
                params.leftMargin = horizontalMargin;
                params.bottomMargin = ViewUtils.dpToPx(context, -22.0f);
                params.addRule(RelativeLayout.ABOVE, contentLayoutId);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                headerImage.setLayoutParams(params);
            }

            // Must come before setContentView, since Android throws if a window feature is
            // requested after content has been added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(dialogView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            Window window = PromptDialog2.this.getWindow();
            if (window != null) {
                // Clearing the dim, padding and background and matching the window to the screen
                // leave the inflated layout as the only visible frame; without zero padding the
                // decor view's padding would shrink the full-screen layout.
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.getDecorView().setPadding(0, 0, 0, 0);
                window.setBackgroundDrawable(new ColorDrawable(0));
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                window.setDimAmount(0.0F);
            }
        }
    }
}
