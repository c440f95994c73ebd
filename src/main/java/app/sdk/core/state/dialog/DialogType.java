package app.sdk.core.state.dialog;

/**
 * The kind of screen whose state {@link app.stat.SdkManager.StateListener} is told about.
 */
public enum DialogType {
    SPLASH
}
