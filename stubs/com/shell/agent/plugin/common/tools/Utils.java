// Stand-in for the packaging shell's event-parameter utility (supplied by the shell that hosts the
// app, not part of this source). Its values come from that host; here there is none, so each is
// empty. Only the members the app calls.
package com.shell.agent.plugin.common.tools;

public class Utils {

    public static String getPrimaryParam() {
        return "";
    }

    public static String getSecondaryParam() {
        return "";
    }

    public static String getTertiaryParam() {
        return "";
    }

    public static String getOptionalParam() {
        return "";
    }

    public static String getExtraParam() {
        return "";
    }
}
