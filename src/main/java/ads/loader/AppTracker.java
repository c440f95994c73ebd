package ads.loader;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;

import app.asset.crypto.Logger;
import app.callback2.IntCallback;
import app.stat.SdkManager;

import com.jetfod.RemoteConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

/**
 * The work behind {@link JsBridgeImpl}: response parsing, the once-a-day check, version
 * comparison and the callbacks that wait for a request to finish.
 */
public class AppTracker {

    private static final String TAG = AppTracker.class.getSimpleName();

    /** True once the tracker is initialized with the SDK context. */
    public static boolean enabled;

    private static IntCallback listener;
    private static final SparseArray<IntCallback> listeners = new SparseArray<>();
    private static final Set<String> shownToday = new HashSet<>();
    private static int day = -1;

    public static void initialize() {
        enabled = SdkManager.getInstance().getContext() != null;
        Logger.logDebug(TAG, "initialize enabled=" + enabled);
    }

    /** Forgets what was shown when the calendar day has changed. */
    public static synchronized void resetDailyIfNeeded() {
        Calendar c = Calendar.getInstance();
        int today = c.get(Calendar.YEAR) * 1000 + c.get(Calendar.DAY_OF_YEAR);
        if (today != day) {
            day = today;
            shownToday.clear();
        }
    }

    /** The response as JSON; when it is not JSON, null, or an empty object if validation is skipped. */
    public static JSONObject buildReport(String responseJson, boolean skipValidation) {
        try {
            return new JSONObject(responseJson);
        } catch (JSONException | NullPointerException e) {
            Logger.logDebugWithThrowable(TAG, "buildReport", e);
            return skipValidation ? new JSONObject() : null;
        }
    }

    /** False when deduplicating and the same key and client were already shown today. */
    public static synchronized boolean shouldShow(boolean deduplicate, String key, String clientId) {
        resetDailyIfNeeded();
        boolean first = shownToday.add(key + '\n' + clientId);
        return first || !deduplicate;
    }

    public static synchronized void setListener(IntCallback callback) {
        listener = callback;
    }

    public static synchronized void registerListener(IntCallback callback, int id) {
        listeners.put(id, callback);
    }

    /**
     * Finishes request {@code id} on the handler (the main thread when null): the callback
     * registered for it, or else the last one set, gets the id.
     */
    public static void scheduleFinish(Handler handler, final int id, final String message, final String reportUrl) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                finish(id, message, reportUrl);
            }
        });
    }

    private static void finish(int id, String message, String reportUrl) {
        IntCallback callback;
        synchronized (AppTracker.class) {
            callback = listeners.get(id, listener);
            listeners.remove(id);
        }
        Logger.logDebug(TAG, "finish " + id + " " + message + " " + reportUrl);
        if (callback != null) {
            callback.onInt(id);
        }
    }

    /** A failed request: logged, and its callback dropped, as no finish will come. */
    public static void logEvent(int id, String message) {
        synchronized (AppTracker.class) {
            listeners.remove(id);
        }
        Logger.logDebug(TAG, "fail " + id + " " + message);
    }

    /** Compares dotted versions part by part as numbers: negative, 0 or positive. */
    public static int resolveValue(String versionA, String versionB) {
        String[] a = versionA == null ? new String[0] : versionA.split("\\.");
        String[] b = versionB == null ? new String[0] : versionB.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length ? number(a[i]) : 0;
            long y = i < b.length ? number(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static long number(String part) {
        int end = 0;
        while (end < part.length() && end < 18 && Character.isDigit(part.charAt(end))) {
            end++;
        }
        return end == 0 ? 0 : Long.parseLong(part.substring(0, end));
    }

    /** A key the online parameters give a value for. */
    public static boolean isSpecialKey(String key) {
        return !TextUtils.isEmpty(RemoteConfig.loadConfig(key));
    }
}
