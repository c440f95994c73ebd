/*
 * Sends the ic libraries' info and debug lines to the app's LogUtil under the same tag.
 */
package com.vivo.ic;

import app.log.LogUtil;

/** Log of the ic libraries. */
public class VLog {
    public static void i(String tag, String msg) {
        LogUtil.info(tag, msg);
    }

    public static void d(String tag, String msg) {
        LogUtil.debug(tag, msg);
    }
}
