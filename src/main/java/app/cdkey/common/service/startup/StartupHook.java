package app.cdkey.common.service.startup;

import app.state.StateHolder;

/**
 * Runs first when the app is entered: marks the start time of this run once.
 */
public class StartupHook {

    public static void run() {
        StateHolder state = StateHolder.getInstance();
        if (state.value == 0L) {
            state.value = System.currentTimeMillis();
        }
    }
}
