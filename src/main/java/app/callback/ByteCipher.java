package app.callback;

/**
 * Listener waiting for the social app id once it is known.
 */
public interface ByteCipher {
    void onResult(String appId);
}
