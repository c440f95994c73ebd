/*
 * Contract for parsing a payload string into a JSONObject, for validation and support checks and
 * version comparison, and for success, failure and error reports keyed by request type and ids.
 */
package app.bridge;

import app.callback2.IntCallback;
import org.json.JSONObject;

public interface JsBridge {
    JSONObject parseResponse(String payload, boolean strict);
    void reset();
    boolean isSupported(String fingerprint);
    boolean validate(boolean deduplicate, String key, String clientId);
    boolean isReady();
    int compareVersions(String a, String b);
    void onSuccess(int requestType, String requestId, String bannerId);
    void onFail(int requestType, String requestId);
    void report(IntCallback errorCode, int id, String clientId, String requestId);
}
