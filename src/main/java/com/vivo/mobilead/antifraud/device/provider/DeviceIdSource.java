package com.vivo.mobilead.antifraud.device.provider;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/** A vendor's device id, read on a worker thread so a slow service cannot hold the caller. */
public abstract class DeviceIdSource {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public abstract String getId();

    /** The id, or "" when the source does not answer within the time-out. */
    public final String getId(long timeoutMillis) {
        Future<String> future = EXECUTOR.submit(new Callable<String>() {
            @Override
            public String call() {
                return getId();
            }
        });
        try {
            String id = future.get(timeoutMillis, TimeUnit.MILLISECONDS);
            return id == null ? "" : id;
        } catch (Exception e) {
            future.cancel(true);
            return "";
        }
    }
}
