/*
 * Counts arrivals of one particular event in persistent key-value storage and stamps, in memory,
 * the time of trigger events. onEvent is the entry point: it drops other ids and null maps, bumps
 * two stored per-id counters through incrementCounter and countEvent, then records the time and
 * notifies the listener when the id is in the trigger list. The getters read those counts and
 * times back. setTriggerEvents and setListener must run before onEvent for times to be stamped and
 * callbacks made.
 */
package analytics.core;

import app.asset.crypto.Logger;
import app.asset.crypto.MmkvStore;
import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EventTracker {
    /**
     * Stays null until setListener receives a non-null value; while null, onEvent still records
     * times but skips the callback.
     */
    public EventCallbacks.TriggerListener listener;
    /**
     * Held by reference, not copied, so later changes to the caller's list change which ids
     * onEvent stamps.
     */
    public ArrayList<String> triggerEvents;

    /**
     * Lives only in memory, so it starts empty in each process; concurrent map because readers may
     * query from other threads.
     */
    public final Map<String, Long> triggerTimes = new ConcurrentHashMap<>();

    public static EventTracker instance;

    /**
     * Created lazily on the first call and reused after that.
     */
    public static EventTracker getInstance() {
        if (instance == null) {
            instance = new EventTracker();
        }
        return instance;
    }

    /**
     * The counter key is a fixed prefix followed by the value read from the map, so a missing id
     * yields the text "null" as the suffix.
     */
    public final void countEvent(HashMap<String, String> eventMap) {
        Logger.logDebugMessage(StringDecoder.decode(new byte[]{}, 0), StringDecryptor.decryptString(new byte[]{}, 214) + eventMap);

        String id = eventMap.get(StringDecryptor.decryptString(new byte[]{}, 152));
        String isFirstDay = eventMap.get(StringDecoder.decode(new byte[]{}, 174));
        // An empty or absent flag, or one equal to the decoded value, leaves the stored count
        // unchanged.
        if (TextUtils.isEmpty(isFirstDay) || StringDecoder.decode(new byte[]{}, 38).equals(isFirstDay)) {
            return;
        }
        // Adds one to the stored count, which defaults to 0, so the first counted event stores 1.
        int currentCount = MmkvStore.getInt(StringDecoder.decode(new byte[]{}, 120) + id, 0);
        currentCount++;
        MmkvStore.putInt(StringDecoder.decode(new byte[]{}, 114) + id, currentCount);
    }

    public void setTriggerEvents(ArrayList<String> triggerEvents) {
        Logger.logDebugMessage(StringDecryptor.decryptString(new byte[]{}, 188), StringDecryptor.decryptString(new byte[]{}, 147) + triggerEvents);
        // A null or empty list is ignored and the previous list is kept.
        if (triggerEvents != null && triggerEvents.size() > 0) {
            this.triggerEvents = triggerEvents;
        }
    }

    public void setListener(EventCallbacks.TriggerListener listener) {
        Logger.logDebugMessage(StringDecoder.decode(new byte[]{}, 198), StringDecryptor.decryptString(new byte[]{}, 94) + listener);
        if (listener != null) {
            this.listener = listener;
        }
    }

    public void onEvent(String eventID, HashMap<String, String> eventMap) {
        Logger.logDebugMessage(StringDecryptor.decryptString(new byte[]{}, 40), StringDecoder.decode(new byte[]{}, 152) + eventID + StringDecoder.decode(new byte[]{}, 33) + eventMap);
        // Every id other than the one decoded value is ignored, so no counter or time is touched.
        if (!StringDecryptor.decryptString(new byte[]{}, 61).equals(eventID)) {
            return;
        }
        if (eventMap == null) {
            return;
        }

        // Both counters are updated before the trigger checks, so counting happens even with no
        // trigger list or listener.
        incrementCounter(eventMap);
        countEvent(eventMap);

        if (triggerEvents == null) return;
        if (!triggerEvents.contains(eventID)) return;
        // Overwrites any earlier time, so getTriggerNewTime always returns the latest arrival.
        triggerTimes.put(eventID, System.currentTimeMillis());

        if (listener == null) return;
        // Called only after the time is stored, so the listener can already read it through
        // getTriggerNewTime.
        listener.onTrigger(eventID, eventMap);
    }

    public final void incrementCounter(HashMap<String, String> eventMap) {
        Logger.logDebugMessage(StringDecryptor.decryptString(new byte[]{}, 231), StringDecryptor.decryptString(new byte[]{}, 124) + eventMap);

        String id = eventMap.get(StringDecoder.decode(new byte[]{}, 80));
        int currentCount = MmkvStore.getInt(StringDecryptor.decryptString(new byte[]{}, 220) + id, 0);
        currentCount++;
        MmkvStore.putInt(StringDecoder.decode(new byte[]{}, 112) + id, currentCount);
    }

    /** Whether the monitored event has been triggered since start. */
    public boolean isQueryEventTrigger(String eventID) {
        return triggerTimes.containsKey(eventID);
    }

    /** The last time (ms) the monitored event was triggered, or 0. */
    public long getTriggerNewTime(String eventID) {
        Long time = triggerTimes.get(eventID);
        // 0 means no listed event has arrived in this process.
        return time == null ? 0 : time;
    }

    /** The display count kept by incrementCounter for this id. */
    public int getDisplayCount(String id) {
        return MmkvStore.getInt(StringDecryptor.decryptString(new byte[]{}, 220) + id, 0);
    }

    /** The display count kept by countEvent for this id. */
    public int getDisplayIgnoreOutsideCount(String id) {
        return MmkvStore.getInt(StringDecoder.decode(new byte[]{}, 120) + id, 0);
    }
}
