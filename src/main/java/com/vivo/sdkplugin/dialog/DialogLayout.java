/*
 * Builds a rounded white card in code, stacking a centred title, the content text and a button
 * row, and exposes each text view so callers set the texts and click handlers. The style given to
 * the constructor decides whether the left button shows, and getDefaultLayoutParams gives the size
 * the card is meant to be added with. All sizes go through dp, so they scale with the screen
 * density.
 */
package com.vivo.sdkplugin.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The body of the SDK's message dialogs, built in code: a title, the content and a row of two
 * buttons (left: decline, right: confirm). The tip style has the confirm button only.
 */
public class DialogLayout extends LinearLayout {

    public enum Style {
        MESSAGE, TIP
    }

    private final TextView titleView;
    private final TextView contentView;
    private final TextView leftButton;
    private final TextView rightButton;

    public DialogLayout(Context context) {
        // Without a style the message layout is used, showing both buttons.
        this(context, Style.MESSAGE);
    }

    public DialogLayout(Context context, Style style) {
        super(context);
        setOrientation(VERTICAL);
        // One value serves as the card's inner padding and as the gap above and below the content;
        // at density 2.0 it is 32 px.
        int padding = dp(16);
        setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(8));
        setBackground(background);

        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        contentView = new TextView(context);
        contentView.setTextColor(Color.DKGRAY);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentParams.topMargin = padding;
        contentParams.bottomMargin = padding;
        addView(contentView, contentParams);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(HORIZONTAL);
        leftButton = button(context, Color.LTGRAY, Color.BLACK);
        rightButton = button(context, Color.rgb(0x41, 0x6f, 0xfc), Color.WHITE);
        // Both buttons have zero width and weight 1, so they split the row evenly whatever their
        // text; the left button's 8 dp right margin makes the gap between them.
        LayoutParams left = new LayoutParams(0, dp(40), 1f);
        left.rightMargin = dp(8);
        buttons.addView(leftButton, left);
        buttons.addView(rightButton, new LayoutParams(0, dp(40), 1f));
        // GONE rather than INVISIBLE, so the hidden button and its margin take no space and the
        // confirm button's weight fills the whole row.
        if (style == Style.TIP) {
            leftButton.setVisibility(View.GONE);
        }
        addView(buttons, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Builds a centred text view on a pill-shaped background: the 20 dp corner radius is half the
     * 40 dp row height, so the ends come out fully round.
     */
    private TextView button(Context context, int color, int textColor) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(textColor);
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(dp(20));
        button.setBackground(background);
        return button;
    }

    private int dp(float value) {
        // Converts dp to pixels with the display density and truncates: at density 2.75, dp(16) is
        // 44 px and dp(8) is 22 px; at 1.5, dp(3) would be 4.5 and comes back as 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** The dialog body's size: 300 dp wide, as high as its content. */
    public ViewGroup.LayoutParams getDefaultLayoutParams() {
        return new ViewGroup.LayoutParams(dp(300), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public TextView getTitleTextView() {
        return titleView;
    }

    public TextView getContentView() {
        return contentView;
    }

    public TextView getLeftButton() {
        return leftButton;
    }

    public TextView getRightButton() {
        return rightButton;
    }
}
