package com.vivo.mobilead.util;

import android.content.Context;
import android.text.TextUtils;

/** The script an ad page runs when it shows: a call of the named function with the given arguments. */
public class JsScriptBuilder {

    public static String build(Context context, String scriptName, String scriptArgs) {
        if (TextUtils.isEmpty(scriptName)) {
            return "";
        }
        return scriptName + "(" + (scriptArgs == null ? "" : scriptArgs) + ")";
    }
}
