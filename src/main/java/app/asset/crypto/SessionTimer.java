package app.asset.crypto;

import android.os.Build;
import android.os.Process;
import android.os.SystemClock;

/**
 * Time since the app's process started.
 */
public class SessionTimer {

    private static SessionTimer sharedInstance;

    private final long startElapsed;
    private long lastElapsed;

    private SessionTimer() {
        startElapsed = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? Process.getStartElapsedRealtime() : SystemClock.elapsedRealtime();
        lastElapsed = startElapsed;
    }

    public static synchronized SessionTimer getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new SessionTimer();
        }
        return sharedInstance;
    }

    /** Milliseconds since the process started. */
    public long elapsedMillis() {
        return SystemClock.elapsedRealtime() - startElapsed;
    }

    /** Whole seconds since the previous call (the first call: since the process started). */
    public synchronized int elapsedSecondsSinceLast() {
        long now = SystemClock.elapsedRealtime();
        int seconds = (int) ((now - lastElapsed) / 1000);
        lastElapsed = now;
        return seconds;
    }
}
