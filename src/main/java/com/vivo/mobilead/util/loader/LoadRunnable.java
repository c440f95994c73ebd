/*
 * Serves one resource request for a URL on a pool thread, trying the disk cache first. On a hit,
 * it hands the cached data to NotifyResultRunnable on TaskExecutor. On a miss, it either posts
 * NotifyRunnable to the loader's handler for a task already registered for that URL, or it creates
 * and registers a new LoadTask. A new task runs on the thread pool; this method waits up to 10
 * seconds and then notifies the task's listeners of the bitmap, file or error. CompleteRunnable is
 * posted after every new task, whether it succeeded or failed.
 */
package com.vivo.mobilead.util.loader;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.graphics.Bitmap;
import android.os.Build;

import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.model.LoadResult;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.TaskExecutor;
import com.vivo.mobilead.util.ThreadPool;
import com.vivo.mobilead.util.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.threads.SafeRunnable;

import java.io.File;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class LoadRunnable extends SafeRunnable {


    public final ResourceLoader loader;
    public final String url;
    public final ImageLoadCallback listener;

    public LoadRunnable(ResourceLoader loader, String url, ImageLoadCallback listener) {
        this.loader = loader;
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void safelyRun() {
        boolean isFile = false;
        // URLs ending in the runtime-decoded suffix are treated as files; all others are decoded
        // as bitmaps.
        if (url.endsWith(StringDecryptor.decrypt(new byte[]{}, 42))) {
            isFile = true;
        }
        File file = null;
        byte[] bytes = null;
        Bitmap bitmap = null;

        if (isFile) {
            // From Android 9 (P) the cached entry is returned as a File; on older versions its
            // bytes are read into memory.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                file = DiskCache.getInstance().getFile(url);
            } else {
                bytes = DiskCache.getInstance().readBytes(url);
            }
        } else {
            bitmap = DiskCache.getInstance().decodeBitmap(url);
        }
        // All three being null means a cache miss.
        if (bitmap == null && bytes == null && file == null) {
            LoadTask task = (LoadTask) ResourceLoader.getTasks().get(url);
            // An existing task is reused only when there is a listener. With a null listener, a
            // new task is built and replaces the map entry.
            if (task != null && listener != null) {
                ResourceLoader.getHandler(loader).post(new NotifyRunnable(this));
            } else {
                task = new LoadTask.Builder(url).setListener(listener).build();
                ResourceLoader.getTasks().put(url, task);

                // 同步执行。
                final Future future = ThreadPool.submit(task);
                try {
                    // Blocks this pool thread until the task finishes or 10000 ms pass. A timeout,
                    // interruption or task exception goes to the catch block and becomes error
                    // 402110.
                    LoadResult result = (LoadResult) future.get(10000, TimeUnit.MILLISECONDS);
                    if (result.error == null) {
                        if (!url.endsWith(StringDecoder.decode(new byte[]{}, 19))) {
                            task.notifyBitmap(result.bitmap);
                        } else {
                            task.notifyFile(result.bytes, result.file);
                        }
                    } else {
                        task.notifyError(result.error);
                    }
                } catch (Exception e) {
                    if (task != null) {
                        task.notifyError(new VivoAdError(StringDecoder.decode(new byte[]{}, 146), 402110));
                    }
                } finally {
                    ResourceLoader.getHandler(loader).post(new CompleteRunnable(this));
                }
            }
        } else {
            TaskExecutor.getInstance().execute(new NotifyResultRunnable(this, bytes, file, bitmap));
        }
    }

}
