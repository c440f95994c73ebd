package sdk.core.stats.report.impl;

import app.net.LocalConfigManager;

import java.util.Map;

/**
 * The app's own statistics reporting: events are kept in the local event store
 * ({@link LocalConfigManager#saveEvent}) until the periodic upload sends them.
 */
public class ReportManager {

    public static ReportManager instance;

    public static synchronized ReportManager getInstance() {
        if (instance == null) {
            instance = new ReportManager();
        }
        return instance;
    }

    /** Stores the event {@code eventId} with its parameters for the next upload. */
    public void trackEvent(String eventId, Map<String, Object> attributes) {
        LocalConfigManager.getInstance().saveEvent(eventId, attributes);
    }
}
