/*
 * Callback contract for progress updates, a finish signal, and events carrying an id, transaction
 * and timestamp.
 */
package app.net.callback;

public interface Reporter {
    void onProgress(int progress);

    void onFinish();

    void onEvent(String encryptedId, String transactionId, String timestamp);
}
