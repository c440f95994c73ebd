/*
 * Holds a DiskLoadTask and a decoded bitmap. run calls the task's callback with the task's key and
 * prints any throwable rather than letting it escape the handler.
 */
package app.imageloader;

import android.graphics.Bitmap;

// 在主线程把磁盘加载的位图交给回调
public class DeliverBitmapRunnable implements Runnable {
    public final DiskLoadTask task;
    public final Bitmap bitmap;
    public DeliverBitmapRunnable(DiskLoadTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }
    @Override
    public void run() {
        try {
            task.callback.onSuccess(task.key, bitmap);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
