/*
 * Callback reporting either success or an error code with a message string.
 */
package app.net.callback;

public interface Token {
    void onError(int code, String encryptedMessage);

    void onSuccess();
}
