/*
 * Collects ad event counters and sends named reports to two analytics backends. recordEvent is the
 * main entry point: it bumps counters, checks a ten-event timing window, fires milestone reports
 * through reportStage, and marks a 16-slot ring buffer whose count of started slots triggers
 * reportBurst. recordEventEnd marks the same buffer as ended, and trackWindowed separately caps
 * events per minute. Every report goes through report or reportWithParams, which send to both
 * Analytics and EventTracker. All state lives in public fields of one shared instance, and only
 * the ring-buffer state is updated under a lock.
 */
package ad.controller;

import android.text.TextUtils;

import app.asset.crypto.Logger;
import app.registry.InstanceRegistry;
import app.stat.Analytics;
import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import com.tracker.EventTracker;
import com.sztz.agh.xxy.wqe.xxx.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 广告统计和上报管理类
 */
public class StatsReporter extends InstanceRegistry {

    /**
     * Eagerly created shared instance; getInstance returns this same object, so all callers share
     * the counters below.
     */
    public static final StatsReporter INSTANCE = new StatsReporter();

    /**
     * Slots hold 0 (empty), 2 (written by recordEvent) or 1 (written by recordEventEnd).
     * burstCount equals the number of slots holding 2, since it rises only when a 2 replaces a
     * non-2 and falls only when a 1 replaces a 2.
     */
    public final int[] ringBuffer = new int[16];
    /**
     * Reset only after a burst report; the slot used is always ringIndex % 16.
     */
    public int ringIndex = 0;
    public int burstCount = 0;

    /**
     * eventCount counts every recordEvent call, while matchCount counts only calls whose name
     * equals one fixed string; reportStage reads both.
     */
    public int eventCount = 0;
    public int matchCount = 0;

    /**
     * Count and start time of the current 60-second window used by trackWindowed.
     */
    public int windowCount = 0;
    public long windowStartTime = 0L;

    /**
     * Holds at most nine recent recordEvent times in milliseconds, oldest first.
     */
    public ArrayList<Long> timestamps = new ArrayList<>();

    public static StatsReporter getInstance() {
        return INSTANCE;
    }

    /**
     * Sends to Analytics first, using sendEvent with the map or reportSingle when map is null. It
     * then copies the map into an Object-valued map, empty for null, for EventTracker; any
     * exception from that second step is swallowed, so it cannot reach the caller.
     */
    public void reportWithParams(String reportNameKey, Map<String, String> map) {
        if (null != map) {
            Analytics.sendEvent(reportNameKey, map);
        } else {
            Analytics.reportSingle(reportNameKey);
        }
        try {
            Map<String, Object> safeMap = new HashMap<>();
            if (null != map) {
                safeMap.putAll(map);
            }

            EventTracker.trackEvent(reportNameKey, safeMap);
        } catch (Exception e) {
        }
    }

    public void recordEvent(String eventName) {
        eventCount++;
        if (eventName.equals(StringDecryptor.decryptString(new byte[]{
        }, 116))) {
            matchCount++;
        }

        // 最近 9 次事件时间间隔过短则上报
        if (timestamps.size() >= 9) {
            // The list never exceeds nine entries, so the tenth call compares now with the oldest
            // of the previous nine. Example: stored times 0, 10, ..., 80 and a call at 100 give
            // 100 <= 180 ms, so the list is cleared and a report fires; a call at 300 instead
            // drops 0 and appends 300.
            if (timestamps.size() == 9) {
                long now = Utils.currentTimeMillis();
                long oldest = timestamps.get(0);
                if ((now - oldest) <= 180) {
                    timestamps.clear();
                    report(StringDecryptor.decryptString(new byte[]{
                    }, 142));
                } else {
                    timestamps.remove(0);
                    timestamps.add(Utils.currentTimeMillis());
                }
            }
        } else {
            timestamps.add(Utils.currentTimeMillis());
        }
        // Milestones are checked on every call, after eventCount and matchCount have been updated.
        reportStage();

        if (isTrackable(eventName)) {
            synchronized (ringBuffer) {
                Logger.logDebugMessage(StringDecryptor.decryptString(new byte[]{
                }, 135),
                        StringDecoder.decode(new byte[]{
                        }, 243)
                                + ringIndex + StringDecryptor.decryptString(new byte[]{
                        }, 45)
                                + burstCount);
                int prevIndex;
                // Both branches give ringIndex % 16, the slot about to be overwritten, which still
                // holds the value written 16 writes earlier.
                if (ringIndex >= 16) {
                    prevIndex = ringIndex % 16;
                } else {
                    prevIndex = ringIndex;
                }

                // Example from a reset buffer: six trackable recordEvent calls with no
                // recordEventEnd each write 2 over 0, which raises burstCount to 6 and triggers
                // the report below.
                if (ringBuffer[prevIndex] != 2) {
                    burstCount++;
                }
                ringBuffer[ringIndex % 16] = 2;

                ringIndex++;
                Logger.logDebugMessage(StringDecryptor.decryptString(new byte[]{
                }, 201),
                        StringDecryptor.decryptString(new byte[]{
                        }, 9)
                                + ringIndex + StringDecryptor.decryptString(new byte[]{
                        }, 175)
                                + burstCount);


                // 连续次数达到阈值后上报并重置环形缓冲区
                if (burstCount >= 6) {
                    reportBurst();
                    ringIndex = 0;
                    burstCount = 0;
                    // Copying from a fresh zeroed array clears every slot, so a burstCount of 0
                    // again matches the number of 2s.
                    System.arraycopy(new int[16], 0, ringBuffer, 0, 16);
                }
            }
        }
    }

    public void recordEventEnd(String eventName) {
        if (isTrackable(eventName)) {
            synchronized (ringBuffer) {
                Logger.logDebugMessage(StringDecryptor.decryptString(new byte[]{
                }, 187),
                        StringDecoder.decode(new byte[]{
                                66, 45, 67, 42, 94, 49, 67, 16, 120, 23, 96, 64, 96, 64,
                                35, 79, 38, 69, 46, 111, 1, 101, 54, 94, 49, 70, 5, 106, 31,
                                113, 5, 118, 86, 107, 75
                        }, 47)
                                + ringIndex + StringDecoder.decode(new byte[]{
                        }, 240)
                                + burstCount);

                int prevIndex;
                if (ringIndex >= 16) {
                    prevIndex = ringIndex % 16;
                } else {
                    prevIndex = ringIndex;
                }


                // Overwriting a 2 with 1 removes one started slot from burstCount, while
                // overwriting a 0 or 1 leaves it unchanged. So within the first 16 writes after a
                // reset, an end call never lowers the count.
                if (ringBuffer[prevIndex] == 2) {
                    burstCount--;
                }
                ringBuffer[ringIndex % 16] = 1;

                ringIndex++;
            }
        }
    }

    /**
     * Fires only on exact counter values: eventCount 20, 30, 40 or 50, and matchCount 10, 20 or
     * 30. At eventCount 25, for example, the first switch sends nothing. Both switches are
     * evaluated on each call, so one call can send two reports.
     */
    public void reportStage() {
        String event1 = null;

        switch (eventCount) {
            case 20:
                event1 = StringDecryptor.decryptString(new byte[]{
                }, 126);
                report(event1);
                break;
            case 30:
                event1 = StringDecoder.decode(new byte[]{
                }, 107);
                report(event1);
                break;
            case 40:
                event1 = StringDecryptor.decryptString(new byte[]{
                }, 26);
                report(event1);
                break;
            case 50:
                event1 = StringDecryptor.decryptString(new byte[]{
                }, 155);
                report(event1);
                break;
        }
        String event = null;
        switch (matchCount) {
            case 10:
                event = StringDecoder.decode(new byte[]{
                }, 224);
                report(event);
                break;
            case 20:
                event = StringDecryptor.decryptString(new byte[]{
                }, 69);
                report(event);
                break;
            case 30:
                event = StringDecryptor.decryptString(new byte[]{
                }, 68);
                report(event);
                break;

        }
    }

    /**
     * Returns false for null or empty names and for names whose lowercase form contains any of
     * three fixed substrings; every other name counts as trackable.
     */
    public final boolean isTrackable(String eventName) {
        if (TextUtils.isEmpty(eventName)) return false;
        String lower = eventName.toLowerCase();
        return !(lower.contains(StringDecoder.decode(new byte[]{
        }, 62)) ||
                lower.contains(StringDecryptor.decryptString(new byte[]{
                }, 15)) ||
                lower.contains(StringDecoder.decode(new byte[]{
                }, 89)));
    }

    /**
     * Called from recordEvent while its ringBuffer lock is held.
     */
    public final void reportBurst() {
        report(StringDecoder.decode(new byte[]{
        }, 219));
        Logger.logDebug(StringDecryptor.decryptString(new byte[]{
        }, 53), StringDecryptor.decryptString(new byte[]{
        }, 2));
    }

    public void trackWindowed(String eventName) {
        if (isTrackable(eventName)) {
            String msg = StringDecoder.decode(new byte[]{
            }, 196) + windowCount + StringDecoder.decode(new byte[]{
            }, 111) + windowStartTime;
            Logger.logDebugMessage(StringDecryptor.decryptString(new byte[]{
            }, 33), msg);

            long now = Utils.currentTimeMillis();
            long elapsed = now - windowStartTime;
            // A negative elapsed time, as when the clock moves backwards, also starts a new
            // window. On the first call windowStartTime is 0, so a window starts then.
            if (elapsed > 60_000 || elapsed < 0) {
                windowStartTime = Utils.currentTimeMillis();
                windowCount = 0;
            }

            windowCount++;
            // The 101st trackable call within one window sends the report and starts a fresh
            // window with a count of 0.
            if (windowCount > 100) {
                windowStartTime = Utils.currentTimeMillis();
                windowCount = 0;
                reportLimitExceeded();
            }
        }
    }

    public final void reportLimitExceeded() {
        report(StringDecoder.decode(new byte[]{
        }, 186));
        Logger.logDebug(StringDecryptor.decryptString(new byte[]{
        }, 111), StringDecryptor.decryptString(new byte[]{
        }, 206));
    }

    /**
     * Follows the same path as report, but with a caller-supplied parameter map that
     * reportWithParams forwards to both backends.
     */
    public void reportFinal(Map<String, String> params) {
        reportWithParams(StringDecryptor.decryptString(new byte[]{
        }, 70), params);
        Logger.logDebug(StringDecryptor.decryptString(new byte[]{
        }, 145), StringDecoder.decode(new byte[]{
        }, 182));
    }

    /**
     * Passing null makes reportWithParams use Analytics.reportSingle and give EventTracker an
     * empty map.
     */
    public void report(String s) {
        reportWithParams(s, null);
    }
}
