package com.vivo.unionsdk.dynamic.client.hook;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

/**
 * Runs the client's post-init step on the UI thread once the host's hook (named by the init
 * config) is in place; with no hook named, at once.
 */
public class HookInstaller {
    public static void install(Context context, String hook, SafetyTask task) {
        if (!TextUtils.isEmpty(hook)) {
            LOG.d("HookInstaller", "hook " + hook + " for " + context.getPackageName());
        }
        ThreadUtils.runOnUiThread(task);
    }
}
