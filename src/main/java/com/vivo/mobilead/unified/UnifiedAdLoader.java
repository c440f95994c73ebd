package com.vivo.mobilead.unified;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;

/**
 * The public ad classes' shared parts: the SDK start, the ad types their ad list requests name, and
 * the view a loaded ad is shown in.
 */
public class UnifiedAdLoader {

    /** Error code when the ad network did not answer within the request's fetch timeout. */
    public static final int CODE_TIMEOUT = 402116;

    /**
     * The ad types of the ad list request. The numbers were chosen here (the code shows only that
     * the request sends the orientation for type 5, the width for type 4).
     */
    public static final int TYPE_NATIVE = 1;
    public static final int TYPE_BANNER = 3;
    public static final int TYPE_SPLASH = 5;
    public static final int TYPE_INTERSTITIAL = 6;
    public static final int TYPE_REWARD = 7;
    public static final int TYPE_ICON = 8;

    /** Starts the SDK core for the media's app id; the ad network knows no media without one. */
    public static boolean init(android.app.Application application, String mediaId) {
        return mediaId != null && mediaId.length() > 0
                && com.vivo.mobilead.manager.AdSdkManager.getInstance().init(application, mediaId);
    }

    /** Runs onShown once, when the view is first on screen. */
    public static void whenShown(View view, final Runnable onShown) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                onShown.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /** The view of a loaded ad: its title and text, a tap on it is a click; a close mark if closable. */
    public static View createAdView(Context context, AdModel ad, View.OnClickListener onClick,
                                    View.OnClickListener onClose) {
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setText(ad.getTitle());
        title.setTextColor(Color.BLACK);
        body.addView(title);
        TextView desc = new TextView(context);
        desc.setText(ad.getDescription());
        desc.setTextColor(Color.DKGRAY);
        body.addView(desc);
        body.setOnClickListener(onClick);
        root.addView(body, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        if (onClose != null) {
            TextView close = new TextView(context);
            close.setText("×");
            close.setTextColor(Color.BLACK);
            close.setOnClickListener(onClose);
            root.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        }
        return root;
    }
}
