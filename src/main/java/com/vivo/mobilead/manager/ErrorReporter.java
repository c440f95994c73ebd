package com.vivo.mobilead.manager;

import android.text.TextUtils;

import com.vivo.mobilead.cache.AdDatabase;
import com.vivo.mobilead.cache.AdReportData;
import com.vivo.mobilead.cache.AdTaskRecord;
import com.vivo.mobilead.net.UrlChecker;
import com.vivo.mobilead.util.ReportUtils;
import com.vivo.mobilead.util.threads.SafeRunnable;
import com.vivo.mobilead.util.threads.ThreadUtils;

import java.util.Collections;
import java.util.List;

/**
 * The SDK's report queue: reports wait in {@link AdDatabase} and are sent while the reporter runs
 * (it is restarted when the network comes back); a sent report leaves the queue, a failed one is
 * kept with one more try counted.
 */
public class ErrorReporter {
    private static final String SOURCE = "error";
    private static final int MAX_RETRY = 5;
    private static final ErrorReporter INSTANCE = new ErrorReporter();

    private volatile boolean running;

    public static ErrorReporter getInstance() {
        return INSTANCE;
    }

    /** Substitutes the value for the key (a macro) in a report url. */
    public static String replaceParameter(String url, String key, String value) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key) || value == null) {
            return url;
        }
        return url.replace(key, value);
    }

    /** Queues an error report for the request whose three parameters are given. */
    public void report(Throwable throwable, boolean immediate, String first, String second, String third) {
        AdReportData data = new AdReportData();
        data.setAdId(first);
        data.setAdTitle(second);
        data.setContent(String.valueOf(throwable));
        data.setExtra(third);
        ReportUtils.queue(SOURCE, Collections.singletonMap("error", String.valueOf(data.toJson())));
        if (immediate) {
            start();
        }
    }

    public void start() {
        running = true;
        ThreadUtils.executeOnSmallPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                sendPending();
            }
        });
    }

    public void stop() {
        running = false;
    }

    private synchronized void sendPending() {
        List<AdTaskRecord> records = AdDatabase.getInstance().queryAll();
        UrlChecker checker = new UrlChecker(true, null, null, null, null);
        for (AdTaskRecord record : records) {
            if (!running) {
                return;
            }
            if (checker.checkUrl(record.getUrl())) {
                AdDatabase.getInstance().delete(record);
            } else if (record.getRetryCount() >= MAX_RETRY) {
                AdDatabase.getInstance().delete(record);
            } else {
                record.setRetryCount(record.getRetryCount() + 1);
                AdDatabase.getInstance().update(record);
            }
        }
    }
}
