package com.vivo.mobilead.net;

import app.text.decrypt.StringDecryptor;

import com.vivo.ad.model.AdError;
import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.util.LogUtil;

import java.util.concurrent.Callable;

public class PreloadTask implements Callable<Integer> {
    private LoadListener listener;
    private String url;

    public PreloadTask(String url, String url2, LoadListener listener2) {
        this.url = url2;
        this.listener = listener2;
    }

    @Override
    public Integer call() throws Exception {
        String url2 = this.url;
        if (url2 == null) {
            LoadListener loadListener = this.listener;
            if (loadListener != null) {
                loadListener.onFailure(new AdError(402122, StringDecryptor.decryptString(new byte[]{}, 29), null, null));
            }
            return 1;
        }
        boolean hasMain = DiskCache.getInstance().hasMain(url2);
        LogUtil.info(StringDecryptor.decryptString(new byte[]{}, 110), StringDecryptor.decryptString(new byte[]{}, 30) + hasMain);
        if (hasMain) {
            LoadListener loadListener2 = this.listener;
            if (loadListener2 != null) {
                loadListener2.onSuccess();
            }
            return 0;
        }
        HttpTask httpTask = new HttpTask(new ResourceRequest(this.url, null));
        try {
            httpTask.requestWithRetry(3);
        } catch (RequestException e) {
            LoadListener loadListener3 = this.listener;
            if (loadListener3 != null) {
                loadListener3.onFailure(new AdError(e.getCode(), e.getErrorMessage(), null, null));
            }
            return 1;
        }
        LoadListener loadListener4 = this.listener;
        if (loadListener4 != null) {
            loadListener4.onSuccess();
        }
        return 0;
    }
}
