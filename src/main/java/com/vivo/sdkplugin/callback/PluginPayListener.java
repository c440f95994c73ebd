package com.vivo.sdkplugin.callback;

import com.vivo.unionsdk.open.VivoPayInfo;

/** Told the pay request the service sent back for the plugin's pay page. */
public interface PluginPayListener {
    void onPayInfo(VivoPayInfo info);
}
