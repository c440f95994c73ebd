/*
 * Makes a stretch of text tappable: a tap passes the link's URL to SplashConfig.openLink along
 * with an activity, and drawing sets the colour given at construction and underlines it.
 */
package app.config.xml;

import android.app.Activity;
import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.stat.SdkManager;

/**
 * A link in the splash text: drawn in the text colour, opens its URL when tapped.
 */
public class LinkSpan extends ClickableSpan {

    private final String url;
    private final int color;

    public LinkSpan(SplashConfig config, String url, int color) {
        this.url = url;
        this.color = color;
    }

    @Override
    public void onClick(View view) {
        Context context = view.getContext();
        // When the view's context is not an Activity, such as a wrapped context, the SDK's current
        // activity is passed instead.
        Activity activity = context instanceof Activity ? (Activity) context : SdkManager.getInstance().getActivity();
        SplashConfig.openLink(activity, url);
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        super.updateDrawState(textPaint);
        // Runs after super so this colour replaces the one ClickableSpan applies by default.
        textPaint.setColor(color);
        textPaint.setUnderlineText(true);
    }
}
