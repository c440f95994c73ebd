package com.vivo.unionsdk.cmd;

import android.content.Context;

/**
 * The service end of the command channel as this process sees it.
 */
public class CommandServer {
    private static CommandServer instance;

    private CommandServer(Context context) {
    }

    public static synchronized CommandServer getInstance(Context context) {
        if (instance == null) {
            instance = new CommandServer(context);
        }
        return instance;
    }

    /** Another package's app type: only the service knows it, so from this process it is unknown (-1). */
    public int getAppType(String packageName) {
        return -1;
    }
}
