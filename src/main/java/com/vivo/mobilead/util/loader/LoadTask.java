/*
 * Downloads one URL into the disk cache unless the cache already holds it, then reads the cached
 * copy back as a bitmap, File or byte array. It returns the data in a LoadResult, or an error.
 * Several callers can share one task through addListener. Each notify method posts one callback
 * per listener to TaskExecutor and then clears the list, so each listener is told once and a later
 * notify finds no one.
 */
package com.vivo.mobilead.util.loader;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.model.LoadResult;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.net.HttpTask;
import com.vivo.mobilead.net.RequestException;
import com.vivo.mobilead.net.ResourceRequest;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.TaskExecutor;
import com.vivo.mobilead.util.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.threads.SafeRunnable;

import java.io.File;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

/**
 * 加载任务类。
 */
public class LoadTask implements Callable<LoadResult> {

    /**
     * Carries the URL and an optional first listener. The task keeps the builder itself as request
     * and reads the URL from it.
     */
    public static class Builder {

        public Builder(String url) {
            this.setUrl(url);
        }

        @NonNull
        private String url;

        private ImageLoadCallback listener;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setListener(ImageLoadCallback listener) {
            this.listener = listener;
            return this;
        }

        public LoadTask build() {
            return new LoadTask(this);
        }
    }

    /**
     * Vector makes each add and clear call synchronized.
     */
    public List<ImageLoadCallback> listeners;

    public Builder request;

    public LoadTask(Builder builder) {
        request = builder;
        listeners = new Vector<ImageLoadCallback>();
        if (builder.listener != null) {
            listeners.add(builder.listener);
        }
    }

    public void addListener(ImageLoadCallback listener) {
        listeners.add(listener);
    }

    @Override
    public LoadResult call() {
        String url = request.url;

        boolean isFile = false;
        // A null or empty URL is never treated as a file; otherwise the decoded suffix decides
        // between file and bitmap output.
        if (!TextUtils.isEmpty(url) && url.endsWith(StringDecoder.decode(new byte[]{}, 7))) {
            isFile = true;
        }

        //先检查缓存。
        boolean hasCache = DiskCache.getInstance().hasMain(url);

        LoadResult result = new LoadResult();

        if (!hasCache) {
            Object response = null;
            ResourceRequest httpRequest = new ResourceRequest(url,null);
            HttpTask httpTask = new HttpTask(httpRequest);
            try {
                response = httpTask.requestWithRetry(1);
                // An unsuccessful ResourceResponse returns error 40214 without reading the cache.
                // Other response types fall through to the cache read.
                if (response instanceof ResourceRequest.ResourceResponse && !((ResourceRequest.ResourceResponse) response).success) {
                        result.error = new VivoAdError(StringDecoder.decode(new byte[]{}, 142), 40214);
                        return result;
                }
            } catch (RequestException ioe) {
                // Request failures are logged with the exception message and mapped to the same
                // code, 40214.
                String errorStr = StringDecryptor.decrypt(new byte[]{}, 99) + ioe.getMessage();
                LogUtil.error(StringDecoder.decode(new byte[]{}, 188), errorStr);
                result.error = new VivoAdError(StringDecoder.decode(new byte[]{}, 232), 40214);
                return result;
            }
        }

        // Only one of bitmap, file or bytes is set, chosen by URL suffix and then API level.
        if (!isFile) {
            result.bitmap = DiskCache.getInstance().decodeBitmap(url);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                result.file = DiskCache.getInstance().getFile(url);
            } else {
                result.bytes = DiskCache.getInstance().readBytes(url);
            }
        }
        return result;
    }

    /**
     * 执行通知。
     *
     * @param bitmap 图片。
     */
    public void notifyBitmap(final Bitmap bitmap) {
        try {
            for (final ImageLoadCallback listener : listeners) {
                if (listener != null) {
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            listener.onBitmapLoaded(request.url, bitmap);
                        }
                    });
                }
            }
            listeners.clear();
        } catch (Exception e) {
            LogUtil.error(StringDecoder.decode(new byte[]{}, 251), e.getMessage());
        }
    }

    /**
     * Same flow as notifyBitmap but passes both bytes and file. Only the one matching the API
     * level that read the cache is non-null.
     */
    public void notifyFile(final byte[] bytes, final File file) {
        try {
            for (final ImageLoadCallback listener : listeners) {
                if (listener != null) {
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            listener.onFileLoaded(request.url, bytes, file);
                        }
                    });
                }
            }
            listeners.clear();
        } catch (Exception e) {
            LogUtil.error(StringDecoder.decode(new byte[]{}, 205), e.getMessage());
        }
    }

    /**
     * 通知加载错误。
     *
     * @param error 错误详细信息。
     */
    public void notifyError(final VivoAdError error) {
        for (final ImageLoadCallback listener : listeners) {
            if (listener != null) {
                post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        listener.onError(error);
                    }
                });
            }
        }
        listeners.clear();
    }

    /**
     * 执行回调。
     */
    private void post(SafeRunnable runnable) {
        // All listener callbacks go through TaskExecutor, so they run asynchronously rather than
        // inside the notify call.
        TaskExecutor.getInstance().execute(runnable);
    }
}
