/*
 * Static helpers that send analytics events through EventTracker and make one background POST
 * whose body goes to a callback. The level and timer fields are shared static state: reportLevel
 * writes both, and getStartTime reads startTime. reportSingle and reportPair build a one-entry map
 * and go through sendEvent to sendEventRaw. sendEventRaw copies the parameters, writes a debug
 * trace and hands them to EventTracker.
 */
package app.stat;

import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import app.asset.crypto.Logger;
import app.asset.crypto.MmkvStore;
import app.asset.crypto.SessionTimer;
import app.config2.HttpHelper;
import app.config2.HttpResult;
import app.task.TaskExecutor;
import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import com.tracker.EventTracker;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

public final class Analytics {
    /**
     * Stays 0 until reportLevel first accepts a level; after that it holds the time in
     * milliseconds of that first accepted call.
     */
    public static long startTime;
    /**
     * Highest level accepted so far; starting at -1 lets the first call with any level of 0 or
     * more through.
     */
    public static int lastLevel = -1;

    public interface ResultListener {
        void onResult(String result);
    }

    public static void request(final String endp, final ResultListener listener) {
        // url is only written to the trace log; the POST below receives endp itself.
        String url = StringDecoder.decode(new byte[]{}, 226) + endp;
        Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 181), url);

        // The HTTP call runs inside a Runnable given to TaskExecutor, and the listener is invoked
        // from within that Runnable.
        TaskExecutor.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                HttpResult result = new HttpHelper().postString(endp, "");
                String logMessage;
                if (result.getCode() == HttpURLConnection.HTTP_OK) {
                    logMessage = StringDecryptor.decode(new byte[]{}, 143) + result.getData();
                    Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 249), logMessage);
                    if (listener != null) {
                        listener.onResult(result.getData());
                    }
                } else {
                    // A non-200 code reaches the listener as an empty string, the same value an
                    // empty 200 body would give.
                    if (listener != null) {
                        listener.onResult("");
                    }
                    Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 67), StringDecoder.decode(new byte[]{}, 16));
                }
            }
        });
    }

    public static long getStartTime() {
        return startTime;
    }

    public static void sendEvent(String encryptedId, Map<String, String> transactionId) {
        sendEventRaw(encryptedId, transactionId, false);
    }

    public static void sendEventRaw(String encryptedId, Map<String, String> transactionId, boolean timestamp) {
        // Copying into a fresh map means a null parameter map still sends an empty map to the
        // tracker.
        Map<String, String> paramMap = new HashMap<String, String>();
        if (transactionId != null) {
            for (String key : transactionId.keySet()) {
                paramMap.put(key, transactionId.get(key));
            }
        }
        String msg = StringDecoder.decode(new byte[]{}, 218) + encryptedId;
        Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 215), msg);

        EventTracker.send(encryptedId, paramMap);
    }

    public static void reportSingle(String encryptedId) {
        // The id serves as both the key and the value of the single parameter.
        reportPair(encryptedId, encryptedId);
    }

    public static void reportPair(String encryptedId, String transactionId) {
        ArrayMap<String, String> b = new ArrayMap<String, String>(1);
        b.put(encryptedId, transactionId);
        sendEvent(encryptedId, b);
    }

    /**
     * Accepts only levels that rise strictly. Any level above the last one, even one with no event
     * such as 5, still raises lastLevel and blocks later calls with 1 to 5.
     */
    public static void reportLevel(int level) {
        if (level <= lastLevel) {
            return;
        }
        lastLevel = level;

        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }

        String eventId = "";

        switch (lastLevel) {
            case 1:
                eventId = StringDecryptor.decode(new byte[]{}, 45);

                break;
            case 2:
                eventId = StringDecoder.decode(new byte[]{}, 247);

                break;
            case 3:
                eventId = StringDecryptor.decode(new byte[]{}, 57);

                break;
            default:
                break;
        }

        if (eventId.length() > 0) {
            ArrayMap<String, String> b = new ArrayMap<String, String>(1);

            String cpu_name = Build.CPU_ABI;
            b.put(StringDecoder.decode(new byte[]{}, 38), cpu_name);

            final int STAT_LEN = 600 * 1000; // 10 minutes
            long time = System.currentTimeMillis() - startTime;
            // Elapsed time is capped at 600000 ms and a negative value becomes -1. Otherwise it is
            // rounded down to 100 ms, so 12345 ms is sent as 12300.
            time = time <= STAT_LEN ? time < 0 ? -1 : time / 100 * 100 : STAT_LEN;
            b.put(StringDecoder.decode(new byte[]{}, 21), time + "");
            // For one particular event id, a second event carrying the same parameters is sent
            // before the main one.
            if (eventId.equals(StringDecoder.decode(new byte[]{}, 31))) {
                sendEvent(StringDecryptor.decode(new byte[]{}, 65), b);
            }
            sendEvent(eventId, b);

            if (TextUtils.equals(eventId, StringDecryptor.decode(new byte[]{}, 134))) {
                // Runs only while the stored int is 0. It writes 1 to the store before sending the
                // session's elapsed milliseconds.
                if (MmkvStore.getInt(StringDecryptor.decode(new byte[]{}, 195), 0) == 0) {
                    Map<String, String> map = new HashMap<>();
                    String v = SessionTimer.getSharedInstance().elapsedMillis() + "";
                    map.put(StringDecryptor.decode(new byte[]{}, 89), v);
                    MmkvStore.putInt(StringDecoder.decode(new byte[]{}, 150), 1);
                    sendEvent(StringDecoder.decode(new byte[]{}, 253), map);
                }
            }
        }
    }

}
