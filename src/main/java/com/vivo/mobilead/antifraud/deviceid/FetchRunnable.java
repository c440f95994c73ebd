package com.vivo.mobilead.antifraud.deviceid;

import android.text.TextUtils;

import com.vivo.mobilead.antifraud.VivoAntiFraud;

/** Hands the best device id known now to the callback, then starts the report for a server id if asked. */
public class FetchRunnable implements Runnable {
    private final DeviceIdFetcher fetcher;
    private final boolean report;
    private final VivoAntiFraud.IDeviceIdCallback callback;

    public FetchRunnable(DeviceIdFetcher fetcher, boolean report, VivoAntiFraud.IDeviceIdCallback callback) {
        this.fetcher = fetcher;
        this.report = report;
        this.callback = callback;
    }

    @Override
    public void run() {
        String id = fetcher.getDeviceIdInfo();
        if (callback != null) {
            if (TextUtils.isEmpty(id)) {
                callback.onError(-1);
            } else {
                callback.onSuccess(id);
            }
        }
        if (report) {
            fetcher.startTask();
        }
    }
}
