package com.vivo.mobilead.unified;

import app.util.toast.OrientationUtils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.mobilead.server.AdServer;

/** Shows a loaded ad over the whole screen of an activity until it is closed. */
public class FullScreenAd {

    public interface Events {
        void onShow();

        void onClick();

        void onClose();
    }

    private View view;

    public void show(Activity activity, AdServer.Ad ad, final Events events) {
        view = UnifiedAdLoader.createAdView(activity, ad, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                events.onClick();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
                events.onClose();
            }
        });
        activity.addContentView(view, new ViewGroup.LayoutParams(-1, -1));
        events.onShow();
    }

    public void close() {
        OrientationUtils.removeView(view);
        view = null;
    }
}
