/*
 * A lazily created singleton that starts the SDK and runs its device and update checks. startSdk
 * reports whether the current channel is supported and calls SdkManager.refreshState when it is
 * not. It then runs init. init refreshes the remote config asynchronously and stores whether the
 * device matches a configured vivo list, then starts an update check only when four conditions
 * hold. setSdkType takes effect only while enabled is false, and startSdk sets enabled to true.
 */
package com.vivo.unionsdk.account;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.unionsdk.SettingsStore;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.update.check.UpdateChecker;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

public class SdkInitializer {

    private boolean enabled = true;
    private int channel = 1;
    private int type = 1;

    public static SdkInitializer getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The refresh is asynchronous, so SettingsStore is updated only after onRefresh fires. The
     * stored value is true only when the config string is non-empty and contains a fixed marker or
     * the device product name.
     */
    private void checkVivoDevice(final Context context) {
        // 从后台配置检查是不是vivo设备
        final String key = Helpers.isVivoMobile()
                ? StringDecryptor.decrypt(new byte[]{}, 55)
                : StringDecoder.decode(new byte[]{}, 166);
        ConfigManager.getInstance().refresh(context.getPackageName(), new ConfigManager.RefreshListener() {
            @Override
            public void onRefresh() {
                // A missing config entry yields the empty default, which stores false.
                String str = ConfigManager.getInstance().getConfig(key, "");
                boolean value = false;
                if (!TextUtils.isEmpty(str) && (str.contains(StringDecoder.decode(new byte[]{}, 23))
                        || str.contains(Device.getProductName()))) {
                    value = true;
                }
                SettingsStore.getInstance(context).setValue(key, value);
            }
        });
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * A channel of -1 keeps the current channel; any other value replaces it.
     */
    public void setConfig(boolean enabled, int channel) {
        this.enabled = enabled;
        if (channel != -1) {
            this.channel = channel;
        }
    }

    /**
     * A null context only logs an error, so no device check or update check runs.
     */
    public void init(Context context) {
        if (context == null) {
            LOG.e(StringDecoder.decode(new byte[]{}, 193), StringDecryptor.decrypt(new byte[]{}, 95));
            return;
        }
        // 1. check vivo device
        checkVivoDevice(context);

        // 2. check auto update

        String daemonConfig = ConfigManager.getInstance().getConfig(StringDecryptor.decrypt(new byte[]{}, 109),
                StringDecoder.decode(new byte[]{}, 71));
        // Daemon support is on only when the config equals one fixed value; the default passed for
        // a missing entry is a different string.
        boolean isSupportDaemon =
                TextUtils.equals(daemonConfig, StringDecoder.decode(new byte[]{}, 108));
        // With no config entry the threshold is API 23, so a device on API 22 never runs the
        // update check.
        int sdkVersion = Helpers.stringToInt(
                ConfigManager.getInstance().getConfig(StringDecryptor.decrypt(new byte[]{}, 252), String.valueOf(23)),
                23);
        // All four must hold: third-party app, daemon supported, API level high enough, and a
        // device that is not a vivo phone.
        if (Helpers.isThirdApp() && isSupportDaemon && Build.VERSION.SDK_INT >= sdkVersion && !Helpers.isVivoMobile()) {
            UpdateChecker.checkForUpdate(context);
        }

        LOG.d(StringDecoder.decode(new byte[]{}, 238),
                StringDecoder.decode(new byte[]{}, 166) + Helpers.isVivoMobile());
    }

    public void startSdk(Context context) {
        // Set first, so any setSdkType call after startSdk is ignored until setConfig disables the
        // SDK again.
        enabled = true;
        Context appContext = context.getApplicationContext();
        // The unsupported path reports the configured channel and SDK type; the supported path
        // reports a timestamp with channel fixed at 1 and uses the application context.
        if (!SdkConfig.getInstance().isSupported(context, channel)) {
            HashMap<String, String> extrasValue = new HashMap<String, String>();
            extrasValue.put(StringDecryptor.decrypt(new byte[]{}, 161), StringDecryptor.decrypt(new byte[]{}, 214));
            extrasValue.put(StringDecryptor.decrypt(new byte[]{}, 0), String.valueOf(type));
            // 上传报告
            PayReporter.reportWithStatus(extrasValue, context, channel, context.getPackageName(), null);
        } else {
            HashMap<String, String> extrasValue = new HashMap<String, String>();
            String currentTimeStr = String.valueOf(System.currentTimeMillis());
            extrasValue.put(StringDecoder.decode(new byte[]{}, 152), currentTimeStr);
            extrasValue.put(StringDecoder.decode(new byte[]{}, 249), StringDecoder.decode(new byte[]{}, 251));
            extrasValue.put(StringDecryptor.decrypt(new byte[]{}, 29), StringDecoder.decode(new byte[]{}, 228));
            // 上传报告
            PayReporter.reportWithStatus(extrasValue, appContext, 1, appContext.getPackageName(), null);
        }
        // isSupported is evaluated again here, and refreshState runs only when the channel is
        // unsupported.
        if (!SdkConfig.getInstance().isSupported(context, channel)) {
            SdkManager.getInstance().refreshState();
        }
        LOG.d(StringDecoder.decode(new byte[]{}, 146), StringDecoder.decode(new byte[]{}, 56));
        // 这里走初始化流程用
        init(context);
    }

    public void setSdkType(int type) {
        // enabled starts as true, so without setConfig(false, ...) this call has no effect.
        if (enabled) {
            return;
        }
        this.type = type;
    }

    /**
     * The JVM initializes this holder class on the first getInstance call, which gives one lazily
     * created instance without explicit locking.
     */
    public static class InstanceHolder {
        public static final SdkInitializer INSTANCE = new SdkInitializer();
    }
}
