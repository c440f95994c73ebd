/*
 * Load listener that SdkManager.startInit hands to SdkClientLoader, carrying that call's manager,
 * loader, stability record and start time. When loading ends, it installs the loaded client and
 * the loader's degrade client into the manager. It then fills in and reports the load timing, and
 * finally runs a UiThreadTask on the UI thread with an InitFinishedCallback.
 */
package com.vivo.unionsdk.plugin.client;

import app.text.decrypt.StringDecryptor;
import app.text.decrypt.StringDecoder;

import android.content.Context;

import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

/**
 * 插件客户端加载完毕回调
 */
public class LoadCallback implements SdkClientLoader.ClientLoadListener {

    public final SdkManager manager;
    public final SdkClientLoader loader;
    public final StabilityReporter.StabilityRecord record;
    public final long startTime;
    public final Context context;
    public final String appId;
    public final VivoConfigInfo configInfo;

    public LoadCallback(SdkManager manager, SdkClientLoader loader, StabilityReporter.StabilityRecord record,
        long startTime, Context context, String appId, VivoConfigInfo configInfo) {
        this.manager = manager;
        this.loader = loader;
        this.record = record;
        this.startTime = startTime;
        this.context = context;
        this.appId = appId;
        this.configInfo = configInfo;
    }

    @Override
    public void onClientLoaded(ISdkClient client, int errcode) {
        LOG.d(StringDecryptor.decryptString(new byte[]{}, 145),
            StringDecoder.decodeString(new byte[]{}, 0) + client.getClass().getClassLoader());
        SdkManager.setSdkClient(manager, client);
        SdkManager.setPluginClient(manager, loader.getDegradeClient());

        // startTime is taken in startInit before loading begins, so clientLoadMillis spans the
        // whole load; for example, a start at 1000 and a callback at 1450 gives 450.
        record.clientLoadMillis = System.currentTimeMillis() - startTime;
        long now = System.currentTimeMillis();
        // The record is reported before InitFinishedCallback sets initMillis, so this report
        // carries setup and load timing but not init timing.
        StabilityReporter.report(context, errcode, record);
        SdkInitCallback callback = new InitFinishedCallback(this, now);

        Runnable runnable = new UiThreadTask(this, callback);
        ThreadUtils.runOnUiThread(runnable);

    }


}
