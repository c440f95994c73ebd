package com.vivo.unionsdk;

import com.vivo.unionsdk.ui.DialogHostActivity;

/**
 * Tells the game's activities from the SDK's own page host: only the game's are tracked as the
 * activity the SDK's pages are opened from.
 */
public class ActivityChecker {
    public static boolean isTracked(String className) {
        return className != null && !className.equals(DialogHostActivity.class.getCanonicalName());
    }
}
