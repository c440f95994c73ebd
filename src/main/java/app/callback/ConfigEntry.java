package app.callback;

/**
 * Listener for the results of launching another app or a mini program through a social agent.
 */
public interface ConfigEntry {
    void onLaunchAppResult(String source, int code, String message, String extra);

    void onLaunchMiniProgramResult(int code, String message, String extra);
}
