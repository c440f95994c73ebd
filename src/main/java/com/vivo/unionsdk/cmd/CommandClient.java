package com.vivo.unionsdk.cmd;

import android.content.Context;
import android.os.RemoteException;

import com.vivo.unionsdk.plugin.BaseConnector;
import com.vivo.unionsdk.plugin.PluginConnector;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

/**
 * The game's end of the command channel: sends commands to the game-centre service over the
 * current connection, and runs the commands the service sends back.
 */
public class CommandClient {
    private static final String TAG = "CommandClient";
    private static CommandClient instance;

    private Context context;
    private BaseConnector connector;
    private final Map<Integer, Callback> callbacks = new HashMap<>();

    public static synchronized CommandClient getInstance() {
        if (instance == null) {
            instance = new CommandClient();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        // the verification plugin's answers: its result (50202) and the unlock payment's info (50203)
        registerCallback(new com.vivo.sdkplugin.callback.ResultCallback());
        registerCallback(new com.vivo.sdkplugin.callback.PayCallback());
    }

    public void onInvokerChanged(BaseConnector connector) {
        this.connector = connector;
    }

    /** Registers a command the service may send, by its command id. */
    public void registerCallback(Callback callback) {
        callbacks.put(callback.getCommandId(), callback);
    }

    public void sendCommandToServer(String packageName, BaseCommand command) {
        if (!(connector instanceof PluginConnector)) {
            LOG.w(TAG, "no service connection, command dropped: " + command);
            return;
        }
        PluginConnector pluginConnector = (PluginConnector) connector;
        if (pluginConnector.getService() == null) {
            // connects first; the command is sent once the service is bound
            pluginConnector.sendCommand(command);
            return;
        }
        try {
            pluginConnector.getService().doCommand(command.getCommandKey(), command.getJsonArg(), packageName, 4771);
        } catch (RemoteException e) {
            LOG.e(TAG, "command failed: " + command, e);
        }
    }

    /** Whether the service can handle the ability {@code ability}. */
    public boolean checkApkAbility(String ability) {
        if (!(connector instanceof PluginConnector) || ((PluginConnector) connector).getService() == null) {
            return false;
        }
        try {
            return ((PluginConnector) connector).getService().checkApkAbility(ability, null, null);
        } catch (RemoteException e) {
            LOG.e(TAG, "ability check failed: " + ability, e);
            return false;
        }
    }

    /** Runs a command the service sent. */
    public void onReceiveServerCommand(int commandId, String jsonArg, boolean isCallReady) {
        Callback callback = callbacks.get(commandId);
        if (callback == null) {
            LOG.w(TAG, "no handler for command " + commandId);
            return;
        }
        callback.parseJsonArg(jsonArg);
        callback.doExec(context, isCallReady);
    }
}
