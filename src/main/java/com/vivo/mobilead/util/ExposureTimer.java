package com.vivo.mobilead.util;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.util.threads.SafeRunnable;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts an ad as exposed once its view has stayed on screen for a second; each
 * tracking is keyed by its start time. Cancel drops it; finish counts it at once (the user acted).
 */
public class ExposureTimer {
    private static final ExposureTimer INSTANCE = new ExposureTimer();
    private static final long EXPOSURE_MS = 1000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Long, SafeRunnable> tracked = new HashMap<>();

    public static ExposureTimer getInstance() {
        return INSTANCE;
    }

    public void track(final View view, AdInfo adInfo, final SafeRunnable onExposed, AdModel adModel) {
        final long key = adModel.getStartTime();
        tracked.put(key, onExposed);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (view.isShown()) {
                    if (tracked.remove(key) != null) {
                        onExposed.run();
                    }
                } else if (tracked.containsKey(key)) {
                    handler.postDelayed(this, EXPOSURE_MS);
                }
            }
        }, EXPOSURE_MS);
    }

    public void cancel(long key) {
        tracked.remove(key);
    }

    public void finish(long key) {
        SafeRunnable onExposed = tracked.remove(key);
        if (onExposed != null) {
            onExposed.run();
        }
    }
}
