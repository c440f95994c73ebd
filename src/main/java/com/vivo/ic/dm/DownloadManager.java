package com.vivo.ic.dm;

import android.content.Context;

/** The download library's entry: its helpers (the network probe) work once it is initialised. */
public class DownloadManager {
    private static final DownloadManager instance = new DownloadManager();
    private volatile Context context;

    public static DownloadManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean isInit() {
        return context != null;
    }
}
