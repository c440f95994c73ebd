package analytics.core;

import java.util.ArrayList;
import java.util.HashMap;

/** Counts the monitored events and tells the appoint listener when one is recorded. */
public class EventRegistry {

    private static final EventRegistry REGISTRY = new EventRegistry();

    public interface AppointEventListener {
        void onAppointEvent(String eventId, HashMap<String, String> eventData);
    }

    public final ArrayList<String> monitored = new ArrayList<String>();
    public final HashMap<String, Integer> counts = new HashMap<String, Integer>();
    public final HashMap<String, Long> lastTimes = new HashMap<String, Long>();
    public AppointEventListener appointListener;

    public static EventRegistry getRegistry() {
        return REGISTRY;
    }

    public synchronized boolean isQueryEventTrigger(String eventId) {
        return monitored.contains(eventId);
    }

    public synchronized int getDisplayCount(String eventId) {
        Integer count = counts.get(eventId);
        return count == null ? 0 : count;
    }

    public int getDisplayIgnoreOutsideCount(String eventId) {
        return getDisplayCount(eventId);
    }

    public synchronized long getTriggerNewTime(String eventId) {
        Long time = lastTimes.get(eventId);
        return time == null ? 0L : time;
    }

    public synchronized void registerMonitor(ArrayList<String> eventIds) {
        if (eventIds != null) {
            monitored.addAll(eventIds);
        }
    }

    public void setAppointListener(AppointEventListener listener) {
        this.appointListener = listener;
    }

    public void recordEvent(String eventId, HashMap<String, String> eventData) {
        synchronized (this) {
            if (!monitored.contains(eventId)) {
                return;
            }
            counts.put(eventId, getDisplayCount(eventId) + 1);
            lastTimes.put(eventId, System.currentTimeMillis());
        }
        if (appointListener != null) {
            appointListener.onAppointEvent(eventId, eventData);
        }
    }
}
