package com.vivo.mobilead.model;

/** Request constants of the ad SDK. */
public class RequestConfig {
    /** The app setting that holds the ad server's address, e.g. http://127.0.0.1:8080/ad. */
    public static final String AD_SERVER_SETTING = "vivo.ad.server";

    /** The ad server's address, read from {@link #AD_SERVER_SETTING} by the SDK's init. */
    public static String AD_URL = "";

    public enum AdPositionType {
        DEFAULT, CLICK, WIDGET, VIDEO, H5,
        /** The position the reward page names (its real name did not survive). */
        value
    }

    public enum ReportType {
        SHOW, CLICK, VIDEO_START, VIDEO_END
    }

    public enum ReportEventType {
        SHOW, CLICK
    }
}
