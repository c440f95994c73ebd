package com.vivo.mobilead.manager;

/** Whether the app is in the foreground, as the activity monitor sees it. */
public class ForegroundManager {
    private static final ForegroundManager INSTANCE = new ForegroundManager();

    private volatile boolean foreground;

    public static ForegroundManager getInstance() {
        return INSTANCE;
    }

    public boolean isForeground() {
        return foreground;
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    public void onResume() {
        foreground = true;
    }

    public void onPause() {
        foreground = false;
    }
}
