package com.vivo.sdkplugin.callback;

/** Told the result code of a plugin command sent to the service. */
public interface PluginVibrateListener {
    void onResult(int code);
}
