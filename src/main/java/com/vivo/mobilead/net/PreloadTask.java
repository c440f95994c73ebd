/*
 * Preloads a resource by URL as a Callable that returns 0 on success and 1 on failure. call()
 * fails at once when no URL was stored. It succeeds without a network request when DiskCache
 * already reports the main entry, and otherwise requests the URL through a ResourceRequest with
 * retries. These outcomes are also reported to the optional LoadListener; exceptions other than
 * RequestException propagate without a report.
 */
package com.vivo.mobilead.net;

import app.text.decrypt.StringDecryptor;

import com.vivo.ad.model.AdError;
import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.util.LogUtil;

import java.util.concurrent.Callable;

public class PreloadTask implements Callable<Integer> {
    private LoadListener listener;
    private String url;

    public PreloadTask(String url, String url2, LoadListener listener) {
        // Only the second argument is stored as the URL that call() uses.
        this.url = url2;
        this.listener = listener;
    }

    @Override
    public Integer call() throws Exception {
        String url = this.url;
        if (url == null) {
            LoadListener loadListener = this.listener;
            if (loadListener != null) {
                loadListener.onFailure(new AdError(402122, StringDecryptor.decryptString(new byte[]{}, 29), null, null));
            }
            return 1;
        }
        // A cache hit skips the download entirely; the check result is also logged.
        boolean hasMain = DiskCache.getInstance().hasMain(url);
        LogUtil.info(StringDecryptor.decryptString(new byte[]{}, 110), StringDecryptor.decryptString(new byte[]{}, 30) + hasMain);
        if (hasMain) {
            LoadListener loadListener = this.listener;
            if (loadListener != null) {
                loadListener.onSuccess();
            }
            return 0;
        }
        HttpTask httpTask = new HttpTask(new ResourceRequest(this.url, null));
        try {
            // The argument 3 is passed as the retry count; only a RequestException escaping this
            // call is treated as failure.
            httpTask.requestWithRetry(3);
        } catch (RequestException e) {
            LoadListener loadListener = this.listener;
            if (loadListener != null) {
                loadListener.onFailure(new AdError(e.getCode(), e.getErrorMessage(), null, null));
            }
            return 1;
        }
        LoadListener loadListener = this.listener;
        if (loadListener != null) {
            loadListener.onSuccess();
        }
        return 0;
    }
}
