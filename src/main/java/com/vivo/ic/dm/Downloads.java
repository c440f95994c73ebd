package com.vivo.ic.dm;

/** The download library's columns and statuses (the status numbers follow the HTTP-like download codes). */
public final class Downloads {

    public static final class Impl {
        public static final String COLUMN_URI = "uri";
        public static final String COLUMN_FILE_NAME_HINT = "hint";

        public static final int STATUS_PENDING = 190;
        public static final int STATUS_RUNNING = 192;
        public static final int STATUS_PAUSED_BY_APP = 193;
        public static final int STATUS_SUCCESS = 200;
        public static final int STATUS_FILE_ERROR = 492;
        public static final int STATUS_HTTP_DATA_ERROR = 495;

        public static boolean isStatusSuccess(int status) {
            return status >= 200 && status < 300;
        }

        public static boolean isStatusError(int status) {
            return status >= 400 && status < 600;
        }

        public static boolean isStatusPause(int status) {
            return status >= STATUS_PAUSED_BY_APP && status <= 196;
        }

        /** Under way: past pending (which is also the state of a download not yet begun). */
        public static boolean isDownloading(int status) {
            return status > STATUS_PENDING && status <= STATUS_RUNNING;
        }
    }
}
