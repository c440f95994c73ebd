package com.vivo.mobilead.unified;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.manager.AdResponseBuilder;
import com.vivo.mobilead.server.AdServer;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * The one place where the public ad classes send their requests to the ad network, and where the
 * fetch timeout of a request is kept. It also builds the view a loaded ad is shown in.
 */
public class UnifiedAdLoader {

    /** Error code when the ad network did not answer within the request's fetch timeout. */
    public static final int CODE_TIMEOUT = 402116;

    public interface Callback {
        void onLoaded(AdServer.Ad ad);

        void onFailed(VivoAdError error);
    }

    private static final Handler handler = new Handler(Looper.getMainLooper());

    /** Starts the SDK core for the media's app id; the ad network knows no media without one. */
    public static boolean init(android.app.Application application, String mediaId) {
        return mediaId != null && mediaId.length() > 0
                && com.vivo.mobilead.manager.AdSdkManager.getInstance().init(application, mediaId);
    }

    public static void load(AdParams params, final Callback callback) {
        final boolean[] done = new boolean[1];
        final Runnable timeout = new Runnable() {
            @Override
            public void run() {
                if (!done[0]) {
                    done[0] = true;
                    callback.onFailed(new VivoAdError(CODE_TIMEOUT, "fetch timeout"));
                }
            }
        };
        if (params.getFetchTimeout() > 0) {
            handler.postDelayed(timeout, params.getFetchTimeout());
        }
        AdServer.getInstance().request(params.getPositionId(), new AdServer.Callback() {
            @Override
            public void onAd(AdServer.Ad ad) {
                if (done[0]) {
                    return;
                }
                done[0] = true;
                handler.removeCallbacks(timeout);
                callback.onLoaded(ad);
            }

            @Override
            public void onNoAd(int code, String msg) {
                if (done[0]) {
                    return;
                }
                done[0] = true;
                handler.removeCallbacks(timeout);
                callback.onFailed(new VivoAdError(code, msg));
            }
        });
    }

    /** The ad core's model of a loaded ad, built by its own response builder from the ad's fields. */
    public static AdModel toAdModel(AdServer.Ad ad) {
        try {
            int seconds = (int) (ad.videoDuration / 1000);
            JSONObject json = new JSONObject()
                    .put("title", ad.title)
                    .put("description", ad.desc)
                    .put("iconUrl", ad.iconUrl)
                    .put("adMark", ad.adMarkUrl)
                    .put("video", new JSONObject().put("url", ad.videoUrl).put("duration", seconds))
                    .put("adInfo", new JSONObject().put("totalDuration", seconds).put("rewardDuration", seconds));
            if (ad.packageName.length() > 0) {
                json.put("appInfo", new JSONObject().put("name", ad.title).put("packageName", ad.packageName)
                        .put("iconUrl", ad.iconUrl));
            }
            return AdResponseBuilder.getInstance().build(json).getAdModel();
        } catch (JSONException e) {
            return null;
        }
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
    public static View createAdView(Context context, AdServer.Ad ad, View.OnClickListener onClick,
                                    View.OnClickListener onClose) {
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setText(ad.title);
        title.setTextColor(Color.BLACK);
        body.addView(title);
        TextView desc = new TextView(context);
        desc.setText(ad.desc);
        desc.setTextColor(Color.DKGRAY);
        body.addView(desc);
        body.setOnClickListener(onClick);
        root.addView(body, new FrameLayout.LayoutParams(-1, -1));
        if (onClose != null) {
            TextView close = new TextView(context);
            close.setText("×");
            close.setTextColor(Color.BLACK);
            close.setOnClickListener(onClose);
            root.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.END | Gravity.TOP));
        }
        return root;
    }
}
