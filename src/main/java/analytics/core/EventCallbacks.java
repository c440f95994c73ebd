package analytics.core;

import java.util.HashMap;

/**
 * Callbacks of the analytics event counters.
 */
public final class EventCallbacks {

    /** Told when a monitored event (see {@link EventTracker#setTriggerEvents}) is recorded. */
    public interface TriggerListener {
        void onTrigger(String eventID, HashMap<String, String> eventMap);
    }
}
