/*
 * A modal dialog that shows a message, an optional percentage and two actions, and picks one of
 * three layouts when it is built. The choice depends on which layout resources the app package can
 * resolve. The constructor runs initDialog, which reads a stored layout mode and hands off to the
 * button layout, the icon layout or a fallback. Each init method finds its views by resource name
 * through getIdentifier and wires their clicks; the two custom layouts also size their content for
 * landscape and stretch the window over the screen. Click handlers read the listener fields when
 * clicked, so listeners set after construction still take effect.
 */
package app.limit;

import app.ui.text.ViewUtils;
import app.asset.crypto.Logger;
import app.asset.crypto.PrefsStore;
import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ly.emhct.vivo.R;

import java.text.DecimalFormat;

public class PromptDialog extends Dialog {
    public ImageView closeButton;
    public ImageView confirmButton;
    /**
     * Read only inside click handlers when they fire; while null, the matching click does nothing.
     */
    public View.OnClickListener negativeListener;
    public View negativeButton;
    /**
     * Set through setPositiveListener and read when the positive action fires, so it can be
     * swapped at any time after construction.
     */
    public View.OnClickListener positiveListener;
    public View positiveButton;
    public TextView titleView;
    public TextView messageView;
    public TextView progressText;
    public LinearLayout contentLayout;
    public LinearLayout secondaryButtonLayout;
    public LinearLayout primaryButtonLayout;
    /**
     * Assigned only by initIconLayout; initButtonLayout declares locals with the same name, so
     * after that path this field and bottomLayoutId stay 0.
     */
    public int topLayoutId;
    public int bottomLayoutId;
    public ImageView backgroundImage;
    /**
     * True means the confirm icon in the button layout fires positiveListener, false means
     * negativeListener; layoutMode sets it first and tapping the positive or negative row changes
     * it.
     */
    public boolean positiveOnLeft;
    public ImageView progressIcon;
    public TextView percentText;
    /**
     * Loaded from PrefsStore in initDialog before any init method runs; only 0 and 1 change the
     * arrangement, and other values leave the inflated defaults.
     */
    public int layoutMode;

    /**
     * The fields are assigned before initDialog so that the layout-mode branch in initButtonLayout
     * can still override positiveOnLeft.
     */
    public PromptDialog(Context context, int percent, String message) {
        super(context);
        this.positiveListener = null;
        this.negativeListener = null;
        this.positiveOnLeft = true;
        initDialog(context, percent, message);
    }

    /**
     * Fallback used when neither custom layout resolves: the window wraps its content and is
     * centered, not full screen. The message must be non-null because its length() is read.
     */
    public final void initDefaultLayout(Context context, int percent, String message) {
        String packageName = context.getPackageName();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(layoutParams);
        // getIdentifier looks the layout up by name in this package, so the inflated view depends
        // on the resource present at run time.
        ViewGroup layout = (ViewGroup) LayoutInflater.from(context).inflate(context.getResources().getIdentifier(StringDecryptor.decrypt(new byte[]{}, 190), StringDecryptor.decrypt(new byte[]{}, 76), context.getPackageName()), null);
        ((TextView) layout.findViewById(R.id.txt_kfdh)).setText(StringDecryptor.decrypt(new byte[]{}, 194));
        // The content view must be set before the findViewById calls below, because
        // Dialog.findViewById searches only the current content view.
        setContentView(layout);
        int backgroundId = context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 95), StringDecoder.decode(new byte[]{}, 198), packageName);
        getWindow().setBackgroundDrawableResource(backgroundId);
        // A percent of 0 or below leaves the label as inflated. Otherwise it is scaled by 100, so
        // 45 becomes 0.45, formatted with the pattern and given a suffix.
        if (percent > 0) {
            DecimalFormat df = new DecimalFormat(StringDecoder.decode(new byte[]{}, 141));
            TextView percentView = (TextView) findViewById(context.getResources().getIdentifier(StringDecryptor.decrypt(new byte[]{}, 9), StringDecryptor.decrypt(new byte[]{}, 64), context.getPackageName()));
            if (percentView != null) {
                percentView.setText(df.format(percent / 100.0) + StringDecryptor.decrypt(new byte[]{}, 184));
            }
        }
        if (message.length() > 0) {
            TextView contentText = (TextView) findViewById(context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 120), StringDecryptor.decrypt(new byte[]{}, 169), context.getPackageName()));
            if (contentText != null) {
                // Horizontal scrolling, an unlimited repeat count (-1) and focus together let a
                // marquee set on this view keep scrolling long messages.
                contentText.setHorizontallyScrolling(true);
                contentText.setMarqueeRepeatLimit(-1);
                contentText.setClickable(true);
                contentText.setFocusableInTouchMode(true);
                contentText.requestFocus();
                contentText.setText(message);
            }
        }
        // percentText and progressIcon are stored only on this path; setProgress later fills them
        // in and shows them.
        percentText = (TextView) findViewById(context.getResources().getIdentifier(StringDecryptor.decrypt(new byte[]{}, 35), StringDecoder.decode(new byte[]{}, 144), context.getPackageName()));
        progressIcon = (ImageView) findViewById(context.getResources().getIdentifier(StringDecryptor.decrypt(new byte[]{}, 179), StringDecoder.decode(new byte[]{}, 204), context.getPackageName()));
        ImageView closeBtn = (ImageView)findViewById(context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 144), StringDecoder.decode(new byte[]{}, 183), context.getPackageName()));
        if (closeBtn != null) {
            closeBtn.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }

        // The positive view just forwards to positiveListener at click time. It stays hidden until
        // setPositiveListener is given a non-null listener.
        positiveButton = findViewById(context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 150), StringDecryptor.decrypt(new byte[]{}, 2), context.getPackageName()));

        if (positiveButton != null) {
            positiveButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (positiveListener != null) {
                        positiveListener.onClick(v);
                    }
                }
            });
        }

        positiveButton.setVisibility(View.GONE);
        // Wired the same way as the positive view, and also hidden until setNegativeListener
        // supplies a listener.
        negativeButton = findViewById(context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 88), StringDecoder.decode(new byte[]{}, 36), context.getPackageName()));

        if (negativeButton != null) {
            negativeButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (negativeListener != null) {
                        negativeListener.onClick(v);
                    }
                }
            });
        }

        negativeButton.setVisibility(View.GONE);
        // titleView is assigned only here, so setTitle changes nothing when one of the two custom
        // layouts was chosen.
        titleView = (TextView) findViewById(context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 227), StringDecoder.decode(new byte[]{}, 176), context.getPackageName()));
    }

    /**
     * An empty title is ignored instead of clearing the text. The title must be non-null since
     * length() is read.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (title.length() > 0 && titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Visibility follows the listener: null hides the button, non-null shows it. negativeButton
     * must already be set by an init method.
     */
    public void setNegativeListener(View.OnClickListener listener) {
        negativeButton.setVisibility(listener == null ? View.GONE : View.VISIBLE);
        negativeListener = listener;
    }

    /**
     * Same rule as setNegativeListener. In the button layout this also shows a row whose click
     * only changes the selection, not the action.
     */
    public void setPositiveListener(View.OnClickListener listener) {
        positiveButton.setVisibility(listener == null ? View.GONE : View.VISIBLE);
        positiveListener = listener;
    }

    /**
     * Button layout: the positive and negative views act as a two-way selector. Tapping one
     * highlights its row with selectedBg, greys the other with normalBg and sets positiveOnLeft.
     * The confirm icon then fires the listener of the selected side, and the close icon dismisses.
     */
    public final void initButtonLayout(Context context, int percent, String message, int layoutId) {

        RelativeLayout dialogContent = (RelativeLayout) LayoutInflater.from(getContext()).inflate(layoutId, null);

        contentLayout = (LinearLayout) dialogContent.findViewById(getContext().getResources().getIdentifier(StringDecryptor.decrypt(new byte[]{}, 117), StringDecoder.decode(new byte[]{}, 95), getContext().getPackageName()));
        messageView = (TextView) dialogContent.findViewById(getContext().getResources().getIdentifier(StringDecryptor.decrypt(new byte[]{}, 147), StringDecryptor.decrypt(new byte[]{}, 5), getContext().getPackageName()));
        progressText = (TextView) dialogContent.findViewById(getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 157), StringDecoder.decode(new byte[]{}, 163), getContext().getPackageName()));
        positiveButton = dialogContent.findViewById(getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 115), StringDecoder.decode(new byte[]{}, 41), getContext().getPackageName()));
        negativeButton = dialogContent.findViewById(getContext().getResources().getIdentifier(StringDecryptor.decrypt(new byte[]{}, 63), StringDecoder.decode(new byte[]{}, 179), getContext().getPackageName()));
        closeButton = (ImageView) dialogContent.findViewById(getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 132), StringDecryptor.decrypt(new byte[]{}, 154), getContext().getPackageName()));
        // nm is a plain copy of percent, used only for the progress label.
        int nm = percent;
        confirmButton = (ImageView) dialogContent.findViewById(getContext().getResources().getIdentifier(StringDecryptor.decrypt(new byte[]{}, 0), StringDecoder.decode(new byte[]{}, 62), getContext().getPackageName()));

        // Both background drawables and both row ids are looked up by name; they are final so the
        // click handlers below can capture them.
        final int selectedBg = getContext().getResources().getIdentifier(StringDecryptor.decrypt(new byte[]{}, 1), StringDecoder.decode(new byte[]{}, 40), getContext().getPackageName());
        final int normalBg = getContext().getResources().getIdentifier(StringDecryptor.decrypt(new byte[]{}, 126), StringDecoder.decode(new byte[]{}, 73), getContext().getPackageName());
        final int topLayoutId = getContext().getResources().getIdentifier(StringDecryptor.decrypt(new byte[]{}, 4), StringDecryptor.decrypt(new byte[]{}, 17), getContext().getPackageName());
        final int bottomLayoutId = getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 175), StringDecryptor.decrypt(new byte[]{}, 129), getContext().getPackageName());
        final LinearLayout topLayout = (LinearLayout) dialogContent.findViewById(topLayoutId);
        final LinearLayout bottomLayout = (LinearLayout) dialogContent.findViewById(bottomLayoutId);
        // The initial highlight follows the stored mode: 0 selects the top row and the positive
        // side, 1 selects the bottom row and the negative side. Any other value keeps the inflated
        // backgrounds and positiveOnLeft true.
        if (layoutMode == 0) {
            positiveOnLeft = true;
            topLayout.setBackgroundResource(selectedBg);
            bottomLayout.setBackgroundResource(normalBg);
        } else if (layoutMode == 1) {
            positiveOnLeft = false;
            bottomLayout.setBackgroundResource(selectedBg);
            topLayout.setBackgroundResource(normalBg);
        }

        // Here the prefix comes before the number, for example nm 250 shows the prefix followed by
        // 2.5 formatted with the pattern.
        if (nm > 0) {
            DecimalFormat df = new DecimalFormat(StringDecoder.decode(new byte[]{}, 219));
            if (progressText != null) {
                progressText.setText(StringDecryptor.decrypt(new byte[]{}, 199) + df.format(nm / 100.0));
            }
        }
        // TextUtils.isEmpty also accepts null, so unlike the other two paths a null message is
        // skipped here.
        if (!TextUtils.isEmpty(message) && messageView != null) {
            messageView.setText(message);
            messageView.setHorizontallyScrolling(true);
            messageView.setMarqueeRepeatLimit(-1);
            messageView.setClickable(true);
            messageView.setFocusableInTouchMode(true);
            messageView.requestFocus();
            // Tapping the message requests focus again, so the marquee starts again after focus
            // has moved elsewhere.
            messageView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    messageView.setClickable(true);
                    messageView.setFocusableInTouchMode(true);
                    messageView.requestFocus();
                }
            });
        }

        // positiveOnLeft is read at click time, so the confirm icon follows the last row the user
        // tapped, not the state at build time.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String str = StringDecoder.decode(new byte[]{}, 215) + positiveOnLeft;
                Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 86), str);
                if (positiveOnLeft) {
                    if (positiveListener != null) {
                        positiveListener.onClick(v);
                    }
                } else if (negativeListener != null) {
                    negativeListener.onClick(v);
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });

        positiveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                positiveOnLeft = true;
                topLayout.setBackgroundResource(selectedBg);
                bottomLayout.setBackgroundResource(normalBg);
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                positiveOnLeft = false;
                bottomLayout.setBackgroundResource(selectedBg);
                topLayout.setBackgroundResource(normalBg);
            }
        });
        // The display metrics decide landscape versus portrait. In this method otherHeight and
        // titleHeight only feed the debug log.
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int otherHeight = ViewUtils.dpToPx(getContext(), 60.0f);
        int titleHeight = 350;
        titleHeight = ViewUtils.dpToPx(getContext(), (float) titleHeight);
        String str = StringDecryptor.decrypt(new byte[]{}, 141) + titleHeight + StringDecryptor.decrypt(new byte[]{}, 14) + height + StringDecryptor.decrypt(new byte[]{}, 48) + width + StringDecoder.decode(new byte[]{}, 121) + otherHeight;
        Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 122), str);

        // 横屏适配
        if (width > height) {
            // In landscape the title and content text shrink to 12 (sp by default for
            // setTextSize(float)), but only when both views are found.
            TextView titleView = (TextView) dialogContent.findViewById(getContext().getResources().getIdentifier(StringDecryptor.decrypt(new byte[]{}, 226), StringDecryptor.decrypt(new byte[]{}, 200), getContext().getPackageName()));
            TextView contentView = (TextView) dialogContent.findViewById(getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 75), StringDecryptor.decrypt(new byte[]{}, 111), getContext().getPackageName()));
            if (titleView != null && contentView != null) {
                titleView.setTextSize(12.0f);
                contentView.setTextSize(12.0f);
                Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 82), StringDecryptor.decrypt(new byte[]{}, 101));
            }
            // Height is 70% of the screen height, with 280dp as the floor. For example, a 720px
            // screen at density 2 gives 504px, which is raised to 560px. The value is only logged.
            int dialogHeight = (int) (height * 0.7);
            // at least 280dp
            int minHeight = ViewUtils.dpToPx(getContext(), 280.0f);
            if (dialogHeight < minHeight) {
                dialogHeight = minHeight;
            }

            // The content width is fixed at 320dp converted to pixels; its height wraps its
            // children.
            int dialogWidth = 320;
            dialogWidth = ViewUtils.dpToPx(getContext(), (float) dialogWidth);

            String str3 = StringDecoder.decode(new byte[]{}, 216) + dialogWidth + StringDecryptor.decrypt(new byte[]{}, 127) + dialogHeight;
            Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 65), str3);
            // The content is centered in the full-screen RelativeLayout at the fixed width. In
            // portrait the inflated layout params are kept.
            RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            contentLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            contentLayout.setLayoutParams(contentLayoutParams);
        }

        // Android requires window features to be requested before content is added, so this must
        // come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // MATCH_PARENT lets the root RelativeLayout cover the whole window, and CENTER_IN_PARENT
        // rules then center against the full screen.
        setContentView(dialogContent, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Runs after the content is set so the flags and full-screen size apply to the window now
        // holding this layout.
        applyFullscreenWindow();
    }

    //初始化图标样式
    public final void initIconLayout(Context context, int percent, String message, int layoutId) {
        RelativeLayout dialogContent = (RelativeLayout) LayoutInflater.from(getContext()).inflate(layoutId, null);
        // Both ids are kept in locals because the landscape branch later uses them as anchors for
        // ABOVE and RIGHT_OF rules.
        int contentLayoutId = getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 141), StringDecoder.decode(new byte[]{}, 120), getContext().getPackageName());
        int backgroundImageId = getContext().getResources().getIdentifier(StringDecryptor.decrypt(new byte[]{}, 126), StringDecryptor.decrypt(new byte[]{}, 125), getContext().getPackageName());
        contentLayout = (LinearLayout) dialogContent.findViewById(contentLayoutId);
        backgroundImage = (ImageView) dialogContent.findViewById(backgroundImageId);
        messageView = (TextView) dialogContent.findViewById(getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 212), StringDecryptor.decrypt(new byte[]{}, 253), getContext().getPackageName()));
        progressText = (TextView) dialogContent.findViewById(getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 191), StringDecryptor.decrypt(new byte[]{}, 4), getContext().getPackageName()));
        positiveButton = dialogContent.findViewById(getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 253), StringDecryptor.decrypt(new byte[]{}, 187), getContext().getPackageName()));
        negativeButton = dialogContent.findViewById(getContext().getResources().getIdentifier(StringDecryptor.decrypt(new byte[]{}, 104), StringDecryptor.decrypt(new byte[]{}, 29), getContext().getPackageName()));
        closeButton = (ImageView) dialogContent.findViewById(getContext().getResources().getIdentifier(StringDecryptor.decrypt(new byte[]{}, 13), StringDecoder.decode(new byte[]{}, 101), getContext().getPackageName()));
        topLayoutId = getContext().getResources().getIdentifier(StringDecryptor.decrypt(new byte[]{}, 46), StringDecoder.decode(new byte[]{}, 111), getContext().getPackageName());
        bottomLayoutId = getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 224), StringDecoder.decode(new byte[]{}, 2), getContext().getPackageName());
        secondaryButtonLayout = (LinearLayout) dialogContent.findViewById(topLayoutId);
        primaryButtonLayout = (LinearLayout) dialogContent.findViewById(bottomLayoutId);
        RelativeLayout.LayoutParams btnLayoutParams;
        if (layoutMode == 0) {
            btnLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            btnLayoutParams.addRule(RelativeLayout.BELOW, topLayoutId);
            btnLayoutParams.topMargin = ViewUtils.dpToPx(context, 10f);
            primaryButtonLayout.setLayoutParams(btnLayoutParams);
        } else {
            if (layoutMode == 1) {
                btnLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                btnLayoutParams.addRule(RelativeLayout.BELOW, bottomLayoutId);
                btnLayoutParams.topMargin = ViewUtils.dpToPx(context, 10f);
                secondaryButtonLayout.setLayoutParams(btnLayoutParams);
            }
        }
        // Same scaling as the fallback path, for example 45 becomes 0.45 formatted followed by a
        // suffix.
        if (percent > 0) {
            DecimalFormat df = new DecimalFormat(StringDecoder.decode(new byte[]{}, 101));
            if (progressText != null) {
                progressText.setText(df.format(percent / 100.0) + StringDecoder.decode(new byte[]{}, 196));
            }
        }
        //update content
        if (message.length() > 0 && messageView != null) {
            messageView.setText(message);
            messageView.setHorizontallyScrolling(true);
            messageView.setMarqueeRepeatLimit(-1);
            messageView.setClickable(true);
            messageView.setFocusableInTouchMode(true);
            messageView.requestFocus();
            messageView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    messageView.setClickable(true);
                    messageView.setFocusableInTouchMode(true);
                    messageView.requestFocus();
                }
            });
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });

        positiveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (positiveListener != null) {
                    positiveListener.onClick(v);
                }
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (negativeListener != null) {
                    negativeListener.onClick(v);
                }
            }
        });
        // titleHeight starts at 350dp and otherHeight at 60dp; both drive the sizes in both
        // branches below.
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int otherHeight = ViewUtils.dpToPx(getContext(), 60.0f);
        int titleHeight = 350;
        titleHeight = ViewUtils.dpToPx(getContext(), (float) titleHeight);
        String str = StringDecryptor.decrypt(new byte[]{}, 83) + titleHeight + StringDecryptor.decrypt(new byte[]{}, 187) + width + StringDecoder.decode(new byte[]{}, 121) + height;
        Logger.log(StringDecoder.decode(new byte[]{}, 205), str);
        // 横屏适配
        RelativeLayout.LayoutParams sizeLayoutParams;
        // In landscape the 350dp base is capped at the screen height so the content cannot be
        // taller than the display.
        if (width > height) {
            // limit to the screen height
            if (titleHeight > height) {
                titleHeight = height;
            }
            // For example, at density 2 on a 1080px-high screen: 700 - 120 = 580, so the content
            // is 580 wide and 560 high. The -120 bottom margin shifts its centered position.
            int dialogHeight = titleHeight - otherHeight;
            sizeLayoutParams = new RelativeLayout.LayoutParams(dialogHeight, dialogHeight - ViewUtils.dpToPx(getContext(), 10.0f));
            sizeLayoutParams.bottomMargin = -otherHeight;
            sizeLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            contentLayout.setLayoutParams(sizeLayoutParams);
            String str3 = StringDecryptor.decrypt(new byte[]{}, 55) + titleHeight;
            Logger.log(StringDecryptor.decrypt(new byte[]{}, 46), str3);
            String str5 = StringDecoder.decode(new byte[]{}, 131) + otherHeight;
            Logger.log(StringDecryptor.decrypt(new byte[]{}, 40), str5);

            // The image width leaves 70dp on each side of the base. At density 2 that is 700 - 280
            // = 420px wide and 120px tall, placed above the content.
            int backgroundWidth = titleHeight - 2 * ViewUtils.dpToPx(getContext(), 70.0f);
            RelativeLayout.LayoutParams backgroundLayoutParams = new RelativeLayout.LayoutParams(backgroundWidth, otherHeight);
            // The negative bottom margin pulls the image 34dp down over the top edge of the
            // content.
            backgroundLayoutParams.bottomMargin = ViewUtils.dpToPx(getContext(), -34.0f);
            backgroundLayoutParams.topMargin = ViewUtils.dpToPx(getContext(), 10.0f);
            backgroundLayoutParams.addRule(RelativeLayout.ABOVE, contentLayoutId);
            backgroundLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            backgroundImage.setLayoutParams(backgroundLayoutParams);

            // The close icon is 40dp square and sits right of the background image, 10dp to the
            // side and 18dp down.
            int buttonSize = ViewUtils.dpToPx(getContext(), 40.0f);
            RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
            buttonLayoutParams.addRule(RelativeLayout.RIGHT_OF, backgroundImageId);
            buttonLayoutParams.leftMargin = ViewUtils.dpToPx(getContext(), 10.0f);
            buttonLayoutParams.topMargin = ViewUtils.dpToPx(getContext(), 18.0f);
            closeButton.setLayoutParams(buttonLayoutParams);
        } else {
            // In portrait the content spans the width minus 30dp on each side and stays 350dp
            // tall, centered.
            int textWidth = ViewUtils.dpToPx(getContext(), 30.0f);
            RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, titleHeight);
            textLayoutParams.rightMargin = textWidth;
            textLayoutParams.leftMargin = textWidth;
            textLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            contentLayout.setLayoutParams(textLayoutParams);
            // Here the 70dp is a side margin, not a width: the image fills the width between the
            // two margins, 60dp tall.
            int backgroundWidth = ViewUtils.dpToPx(getContext(), 70f);
            RelativeLayout.LayoutParams backgroundLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, otherHeight);
            backgroundLayoutParams.rightMargin = backgroundWidth;
            backgroundLayoutParams.leftMargin = backgroundWidth;
            // The -22dp bottom margin overlaps the image onto the top of the content, a smaller
            // overlap than the landscape -34dp.
            backgroundLayoutParams.bottomMargin = ViewUtils.dpToPx(getContext(), -22f);
            backgroundLayoutParams.addRule(RelativeLayout.ABOVE, contentLayoutId);
            backgroundLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            backgroundImage.setLayoutParams(backgroundLayoutParams);
        }

        // Must come before setContentView, as in initButtonLayout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(dialogContent, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        applyFullscreenWindow();
    }

    /**
     * Skipped when the dialog has no window. The flags hide the status bar and dim what is behind.
     */
    public final void applyFullscreenWindow() {
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // With decor padding removed and the size set to MATCH_PARENT, the layout covers the
            // screen edge to edge. The transparent background means only the inflated views are
            // drawn.
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // 0.5 darkens the activity behind the dialog halfway.
            dialogWindow.setDimAmount(0.5f);
        }
    }

    // Uses the button layout if present, else the icon layout, else the default one
    public void initDialog(Context context, int progress, String message) {
        // getIdentifier returns 0 for a name it cannot resolve, so the checks below test whether
        // each layout resource exists.
        int defaultId = getContext().getResources().getIdentifier(StringDecryptor.decrypt(new byte[]{}, 201), StringDecoder.decode(new byte[]{}, 125), getContext().getPackageName());
        int uiTypeId = getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 206), StringDecryptor.decrypt(new byte[]{}, 14), getContext().getPackageName());
        // layoutMode must be loaded before branching, because both custom layouts read it; when
        // nothing is stored it defaults to 0.
        layoutMode = PrefsStore.getInt(StringDecoder.decode(new byte[]{}, 150), StringDecoder.decode(new byte[]{}, 46), 0);
        String str = StringDecryptor.decrypt(new byte[]{}, 247) + layoutMode + StringDecryptor.decrypt(new byte[]{}, 46) + progress + StringDecryptor.decrypt(new byte[]{}, 135) + defaultId + StringDecoder.decode(new byte[]{}, 52) + uiTypeId;
        Logger.log(StringDecoder.decode(new byte[]{}, 200), str);
        if (uiTypeId > 0) {
            initButtonLayout(context, progress, message, uiTypeId);
        } else if (defaultId > 0) {
            initIconLayout(context, progress, message, defaultId);
        } else {
            initDefaultLayout(context, progress, message);
        }
    }

    // Shows the fraction as a whole percentage
    public void setProgress(float numerByDenom) {

        // The value is truncated, not rounded: 0.456 gives (int) 45.6 = 45. Values of zero or
        // below are ignored. percentText is set only on the fallback path, so the other layouts
        // skip this. When percentText is found, progressIcon must be found too, because it is
        // shown alongside.
        if (numerByDenom > 0 && percentText != null) {
            percentText.setText(StringDecryptor.decrypt(new byte[]{}, 81) + ((int) (numerByDenom * 100.0f)) + StringDecoder.decode(new byte[]{}, 4));
            percentText.setVisibility(View.VISIBLE);
            progressIcon.setVisibility(View.VISIBLE);
        }
    }

}
