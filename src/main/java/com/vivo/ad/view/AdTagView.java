package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The "ad" mark of an ad: the ad source's logo and the mark's text on a background. */
public class AdTagView extends LinearLayout {
    private final ImageView logoView;
    private final TextView textView;

    public AdTagView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        logoView = new ImageView(context);
        textView = new TextView(context);
        addView(logoView);
        addView(textView);
    }

    public void setTagBackground(Drawable background) {
        setBackground(background);
    }

    /** Text size in sp; logo size in pixels, -1 for the logo's own size. */
    public void setTagSize(int textSizeSp, int logoSize) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        if (logoSize > 0) {
            logoView.setLayoutParams(new LayoutParams(logoSize, logoSize));
        }
    }

    /** The logo (hidden when none), then the ad mark and the tag text; with onlyLogo only the logo shows when there is one. */
    public void setTagContent(Bitmap logo, String adMark, String tagText, boolean onlyLogo) {
        logoView.setImageBitmap(logo);
        logoView.setVisibility(logo == null ? GONE : VISIBLE);
        String text = TextUtils.isEmpty(adMark) ? tagText : TextUtils.isEmpty(tagText) ? adMark : adMark + " " + tagText;
        textView.setText(text);
        textView.setVisibility(onlyLogo && logo != null || TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setTextStyle(int textSizeSp, int color) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        textView.setTextColor(color);
    }

    public void setContent(Bitmap logo, String adMark, String tagText) {
        setTagContent(logo, adMark, tagText, false);
    }

    public void setContentWithTags(Bitmap logo, String adMark, String tagText, boolean onlyLogo) {
        setTagContent(logo, adMark, tagText, onlyLogo);
    }
}
