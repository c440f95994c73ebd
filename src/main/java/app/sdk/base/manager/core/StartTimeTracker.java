package app.sdk.base.manager.core;

import app.state.StateHolder;

/**
 * The time this run of the app started, as the start hook marked it.
 */
public class StartTimeTracker {

    public static long getStartTime() {
        return StateHolder.getInstance().value;
    }
}
