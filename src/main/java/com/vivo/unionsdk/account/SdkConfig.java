/*
 * Holds the app key, config and application context for the SDK, starts the client once init has
 * stored them, and answers whether the feature is enabled. start marks the instance initialized,
 * and resolveFlag reads that flag on devices where the device check fails. init must come before
 * start, or the null context makes the report call fail.
 */
package com.vivo.unionsdk.account;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.content.Context;

import com.vivo.unionsdk.SettingsStore;
import com.vivo.unionsdk.plugin.client.SdkManager;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

public class SdkConfig {

    private String appKey;
    private VivoConfigInfo configInfo;
    private Context appContext;
    private boolean initialized = false;

    public static SdkConfig getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void init(Context ctx, String key, VivoConfigInfo vivoConfig) {
        appContext = ctx.getApplicationContext();
        appKey = key;
        configInfo = vivoConfig;
    }

    private SdkConfig() {}

    public static class InstanceHolder {
        public static SdkConfig INSTANCE = new SdkConfig();
    }

    public void start() {
        initialized = true;
        LOG.d(StringDecoder.decode(new byte[]{}, 47), StringDecryptor.decrypt(new byte[]{}, 246));
        SdkManager.getInstance().initClient(appContext, appKey, configInfo);
        HashMap<String, String> reportParams = new HashMap<String, String>();
        reportParams.put(StringDecoder.decode(new byte[]{}, 69), StringDecryptor.decrypt(new byte[]{}, 97));
        com.vivo.unionsdk.report.PayReporter.reportWithStatus(reportParams, appContext, 1,
                appContext.getPackageName(), null);
    }

    /**
     * When in is true the result is true. When in is false and the device check passes, the result
     * is false; when it fails, the result is initialized, so after start a false flag turns into
     * true there.
     */
    public boolean resolveFlag(boolean in) {
        if (!Helpers.isVivoMobile() && !in) {
            return initialized;
        } else {
            return in;
        }
    }

    /**
     * On devices passing the device check the answer is one stored setting; elsewhere it is the
     * negation of another stored setting.
     */
    public boolean isSupported(Context context, int sdkSource) {
        boolean supported;
        if (Helpers.isVivoMobile()) {
            supported =
                    SettingsStore.getInstance(context).getBoolean(StringDecoder.decode(new byte[]{}, 87));
        } else {
            boolean localOn =
                    !SettingsStore.getInstance(context).getBoolean(StringDecryptor.decrypt(new byte[]{}, 31));
            supported = localOn;
        }
        String msg = StringDecryptor.decrypt(new byte[]{}, 245) + Helpers.isVivoMobile()
                + StringDecryptor.decrypt(new byte[]{}, 47) + supported;
        LOG.d(StringDecryptor.decrypt(new byte[]{}, 157), msg);
        // sdkSource 2 forces false before resolveFlag, but on devices failing the device check
        // resolveFlag can still turn that back into true once start has run.
        if (sdkSource == 2) {
            supported = false;
        }
        return SdkConfig.getInstance().resolveFlag(supported);
    }
}
