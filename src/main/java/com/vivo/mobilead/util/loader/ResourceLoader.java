/*
 * Entry point for loading a URL. A lazily created singleton owns a HandlerThread and Handler, and
 * LoadRunnable posts its notify and completion runnables there. A static map from URL to LoadTask,
 * exposed through getTasks, lets later requests for the same URL find a task already running. Each
 * non-empty URL goes to a new LoadRunnable on the thread pool.
 */
package com.vivo.mobilead.util.loader;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.TaskExecutor;
import com.vivo.mobilead.util.ThreadPool;
import com.vivo.mobilead.util.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.threads.SafeRunnable;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 资源加载。
 */
public class ResourceLoader {

    private static volatile ResourceLoader instance;

    /**
     * Static, so it is shared by every instance; LoadRunnable adds the entries.
     */
    private static ConcurrentHashMap<String, LoadTask> tasks = new ConcurrentHashMap<String, LoadTask>();

    private HandlerThread thread;

    private Handler handler;

    /**
     * The thread is started before getLooper is called, which waits until the looper exists, so
     * the Handler is always bound to a running looper.
     */
    private ResourceLoader() {
        thread = new HandlerThread(StringDecoder.decode(new byte[]{}, 98));
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static ConcurrentHashMap getTasks() {
        return tasks;
    }

    public static ResourceLoader getInstance() {
        if (instance == null) {
            synchronized (ResourceLoader.class) {
                if (instance == null) {
                    instance = new ResourceLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Static accessor so that LoadRunnable can post to the handler of the loader it was given.
     */
    public static Handler getHandler(ResourceLoader loader) {
        return loader.handler;
    }

    /**
     * 加载，无返回内容。
     *
     * @param url 资源地址
     */
    public void load(String url) {
        // A null listener means the resource is fetched and no one is notified.
        loadWithListener(url, null);
    }

    /**
     * 加载，有返回内容。
     *
     * @param url      资源地址
     * @param listener 加载结果监听
     */

    public void loadWithListener(final String url, final ImageLoadCallback listener) {
        // A null or empty URL never reaches the pool. Error 40219 is delivered asynchronously on
        // TaskExecutor, so the listener is called after this method returns, as it is for real
        // loads.
        if (TextUtils.isEmpty(url)) {
            TaskExecutor.getInstance().execute(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    if (listener != null) {
                        listener.onError(new VivoAdError(StringDecryptor.decrypt(new byte[]{}, 136), 40219));
                    }
                }
            });
        } else {
            ThreadPool.execute(new LoadRunnable(this, url, listener));
        }
    }

}
