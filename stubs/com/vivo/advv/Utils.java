// Stand-in for the view-template engine (a renamed copy of a VirtualView engine) that the vivo ad SDK
// bundles and no registry serves under this name: the members the ad views call, in plain form.
package com.vivo.advv;

import android.content.res.Resources;

public class Utils {

    public static int dp2px(double dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5);
    }

    /** A template expression: ${...}, filled from the data when the view is bound. */
    public static boolean isEL(String value) {
        return value != null && value.length() > 3 && value.startsWith("${") && value.endsWith("}");
    }
}
