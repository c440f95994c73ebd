/*
 * Runs the Runnable synchronously when already on the main looper's thread; otherwise it queues it
 * through MainHandler.post to run later.
 */
package app.asset.crypto;

import android.os.Looper;

public class MainThreadRunner {
  public static void runOnMainThread(Runnable runnable) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
      runnable.run();
      return;
    }
    MainHandler.post(runnable);
  }
}
