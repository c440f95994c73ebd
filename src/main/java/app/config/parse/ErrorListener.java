package app.config.parse;

/**
 * Told the outcome of a plugin start: null or "" when it started without error, else the error text.
 */
public interface ErrorListener {
    void onError(String value);
}
