/*
 * Forwards the id provider client's debug and error messages, with their tags, to LogUtil.
 */
package com.vivo.mobilead.provider;

import com.vivo.mobilead.util.LogUtil;

/** Log of the id provider client. */
public class ProviderLog {

    public static void debug(String tag, String msg) {
        LogUtil.debug(tag, msg);
    }

    public static void error(String tag, String msg) {
        LogUtil.error(tag, msg);
    }
}
