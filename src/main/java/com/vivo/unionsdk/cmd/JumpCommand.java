package com.vivo.unionsdk.cmd;

import android.app.Activity;

import java.util.Map;

/** Asks the service to open one of its pages (by jump type) over the game's activity. */
public class JumpCommand extends BaseCommand {
    public JumpCommand(Activity activity, int jumpType, Map<String, String> params) {
        addParam("jumpType", String.valueOf(jumpType));
        addParam("packageName", activity.getPackageName());
        setParams(params);
    }
}
