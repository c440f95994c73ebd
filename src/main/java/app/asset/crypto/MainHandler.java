package app.asset.crypto;

import android.os.Handler;

import app.common.util.base.MessageDispatcher;

/**
 * Posts work to the main thread through the main-looper {@link MessageDispatcher}.
 */
public class MainHandler {

    public static Handler getHandler() {
        return MessageDispatcher.getInstance();
    }

    public static void post(Runnable runnable) {
        getHandler().post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        getHandler().postDelayed(runnable, delayMillis);
    }
}
