/*
 * Accepts events and callbacks, turns a name and email pair into a string, and dispatches JSON
 * payloads.
 */
package app.bridge;

import app.callback2.BaseCallback;

public interface EventSink {

    void onEvent(String event);

    void register(BaseCallback callback);

    String resolve(String name, String email);

    void dispatch(String eventId, String jsonPayload);
}
