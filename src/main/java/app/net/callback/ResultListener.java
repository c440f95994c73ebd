/*
 * Single-method callback that receives one result string when an operation completes.
 */
package app.net.callback;

public interface ResultListener {
    void onResult(String result);
}
