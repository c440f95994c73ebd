package com.vivo.mobilead.util;

import android.os.Handler;
import android.os.Looper;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.util.threads.SafeRunnable;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs an ad's delayed exposure report after the delay its config asks for; each is keyed by the time
 * the ad started showing. Cancel drops it; a click counts the ad as exposed at once.
 */
public class AdTimer {
    private static final AdTimer INSTANCE = new AdTimer();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Long, Runnable> scheduled = new HashMap<>();

    public static AdTimer getInstance() {
        return INSTANCE;
    }

    public void schedule(final long key, final SafeRunnable task, long delayMillis, AdModel adModel) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                if (scheduled.remove(key) != null) {
                    task.run();
                }
            }
        };
        scheduled.put(key, run);
        handler.postDelayed(run, delayMillis);
    }

    public void cancel(long key) {
        Runnable run = scheduled.remove(key);
        if (run != null) {
            handler.removeCallbacks(run);
        }
    }

    public void markClicked(long key) {
        Runnable run = scheduled.get(key);
        if (run != null) {
            handler.removeCallbacks(run);
            run.run();
        }
    }
}
