package com.vivo.unionsdk.plugin.client;

import com.vivo.unionsdk.open.SdkInitCallback;

/**
 * On the UI thread once the client is loaded: starts the client's init with the game's app id and
 * config, and the queued calls after it.
 */
public class UiThreadTask implements Runnable {
    private final LoadCallback loadCallback;
    private final SdkInitCallback callback;

    public UiThreadTask(LoadCallback loadCallback, SdkInitCallback callback) {
        this.loadCallback = loadCallback;
        this.callback = callback;
    }

    @Override
    public void run() {
        SdkManager manager = loadCallback.manager;
        loadCallback.configInfo.appendToMap(SdkManager.getConfigParams(manager));
        SdkManager.getInitializer(manager).initSdk(SdkManager.getSdkClient(manager), loadCallback.context,
                loadCallback.appId, SdkManager.getConfigParams(manager), callback, loadCallback.configInfo.getInitCallback());
    }
}
