package app.config.parse;

/**
 * Receives a key and a value from the plugin manager.
 */
public interface KeyValueCallback {
    void onCallBack(String key, String value);
}
