package app.stat;

/**
 * Where a screen of {@link app.sdk.core.state.dialog.DialogType} is shown.
 */
public enum DialogHost {
    MAIN
}
