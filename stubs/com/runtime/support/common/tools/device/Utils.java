// Stand-in for the game shell's device/tracking utility (supplied by the packaging shell that hosts
// the app, not part of this source). Its values come from that host; here there is none, so each
// value is empty or zero. Only the members the app calls.
package com.runtime.support.common.tools.device;

public class Utils {

    public static String getTrackingId() {
        return "";
    }

    public static long getTrackingValue() {
        return 0L;
    }

    public static long getTrackingExtra() {
        return 0L;
    }

    public static int getTrackingState() {
        return 0;
    }
}
