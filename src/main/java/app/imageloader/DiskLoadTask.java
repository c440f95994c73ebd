/*
 * Decodes one cached image file and reports the result to the callback. The loader's pathCache is
 * looked up by key at each step and a full-size decode is attempted. Success and every failure are
 * posted through MainHandler rather than called from the task's own thread. The callback receives
 * the decoded bitmap itself, not a copy, and this class never recycles it.
 */
package app.imageloader;

import app.asset.crypto.Logger;
import app.asset.crypto.MainHandler;
import app.task.PriorityTask;
import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class DiskLoadTask extends PriorityTask {
    public final String key;
    public final BitmapLoader.LoadCallback callback;
    public final BitmapLoader loader;
    public DiskLoadTask(BitmapLoader loader, String key, BitmapLoader.LoadCallback callback) {
        this.loader = loader;
        this.key = key;
        this.callback = callback;
    }
    @Override
    public void execute() {
        File imageFile = new File(this.loader.pathCache.get(key));
        // A file that no longer exists gets a different error message from a failed decode.
        if (imageFile.exists()) {
            try {
                Logger.logDebugMessage(StringDecryptor.decryptString(new byte[]{}, 147), StringDecryptor.decryptString(new byte[]{}, 59) + this.loader.pathCache.get(key));
                Bitmap bitmap = BitmapFactory.decodeFile(this.loader.pathCache.get(key));
                Logger.logDebugMessage(StringDecryptor.decryptString(new byte[]{}, 222), StringDecryptor.decryptString(new byte[]{}, 216) + (bitmap == null));
                if (bitmap != null) {
                    Logger.logDebugMessage(StringDecoder.decode(new byte[]{}, 19), StringDecryptor.decryptString(new byte[]{}, 12) + bitmap.getByteCount() + StringDecryptor.decryptString(new byte[]{}, 147) + BitmapLoader.formatSize(bitmap.getByteCount()));
                    MainHandler.getHandler().post(new DeliverBitmapRunnable(this, bitmap));
                } else {
                    postError(StringDecoder.decode(new byte[]{}, 50));
                }
            } catch (Throwable e) {
                postError(StringDecoder.decode(new byte[]{}, 50));
                e.printStackTrace();
            }
        } else {
            postError(StringDecoder.decode(new byte[]{}, 5));
        }
    }

    // 错误与成功一样在主线程交给回调
    private void postError(final String error) {
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                callback.onError(key, error);
            }
        });
    }
}
