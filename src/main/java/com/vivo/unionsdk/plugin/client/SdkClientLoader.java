/*
 * Builds the app's ISdkClient, preferring one created by a policy class loaded from an installed
 * plugin and otherwise using the built-in ClientPolicyImpl. load stores the listener, schedules a
 * five-second timeout on the UI thread and runs loadClient on a worker thread. Whichever of the
 * two finds the listener still set passes it a client and a result code, then clears it. Codes: 0
 * plugin path returned a client, 1 plugin path not taken, 2 plugin install failed, 3 timeout.
 */
package com.vivo.unionsdk.plugin.client;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.m.b.plugin.PluginLoader;
import com.vivo.unionsdk.update.PluginRegistry;
import com.vivo.unionsdk.update.UpdateInfo;
import com.vivo.unionsdk.update.check.UpdateChecker;
import com.vivo.unionsdk.dynamic.client.internal.ClientPolicyImpl;
import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

public class SdkClientLoader {
    /**
     * Written by load and cleared after notification, from both the worker thread and the UI
     * thread.
     */
    private ClientLoadListener listener;
    /**
     * Replaced by every client creation, so it holds the degrade client from the most recent path,
     * including a timeout.
     */
    private ISdkClient degradeClient;

    /**
     * Also used when the plugin path is skipped, when plugin creation throws, and when the timeout
     * fires first.
     */
    private ISdkClient createFallbackClient(Context context, int loadType) {
        IClientPolicy policy = new ClientPolicyImpl();
        degradeClient = policy.createDegradeClient(context);
        SparseArray<ActivityInfo> activityInfo = SdkManager.getInstance().collectActivityInfo(context);
        return policy.createClient(context, StringDecryptor.decryptString(new byte[]{}, 195),
                activityInfo, loadType);
    }

    private ISdkClient createPluginClient(Context context, UpdateInfo updateInfo, int loadType) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        // A failed install returns null, which loadClient reports as code 2 before falling back.
        if (!PluginLoader.install(context, updateInfo)) {
            return null;
        }
        ClassLoader pluginLoader = PluginLoader.load(context, updateInfo);
        // The class comes from the plugin's own class loader without being initialized.
        // newInstance then needs an accessible no-argument constructor or it throws.
        Class policyClass = Class.forName(StringDecryptor.decryptString(new byte[]{}, 54), false,
                pluginLoader);
        IClientPolicy iClientPolicy = (IClientPolicy) policyClass.newInstance();
        degradeClient = iClientPolicy.createDegradeClient(context);
        SparseArray<ActivityInfo> activityInfo = SdkManager.getInstance().collectActivityInfo(context);
        return iClientPolicy.createClient(context, StringDecryptor.decryptString(new byte[]{}, 196), activityInfo, loadType);
    }

    public ISdkClient getDegradeClient() {
        return degradeClient;
    }

    private void loadClient(final Context context, int loadType) {
        // Stays 1 when the plugin branch is skipped or the registry holds no update info.
        int resultCode = 1;
        boolean usePlugin = TextUtils.equals(ConfigManager.getInstance()
                        .getConfig(StringDecryptor.decryptString(new byte[]{}, 232),
                                StringDecryptor.decryptString(new byte[]{}, 86)),
                StringDecryptor.decryptString(new byte[]{}, 62));
        // 23 is the default for both a missing and an unparsable value; with that default, a
        // device on API 22 skips the plugin branch.
        int minSdkVersion = Helpers.stringToInt(ConfigManager.getInstance()
                        .getConfig(StringDecoder.decode(new byte[]{}, 71),
                                String.valueOf(23)),
                23);
        ISdkClient client = null;
        // The plugin path needs a third-party app, the config switch and a high enough API level.
        if (Helpers.isThirdApp() && usePlugin && Build.VERSION.SDK_INT >= minSdkVersion) {
            if (!Helpers.isVivoMobile()) {
                // The update check runs only on devices not detected as vivo; the registry is read
                // either way.
                UpdateChecker.checkForUpdate(context);
            }
            PluginRegistry registry = PluginRegistry.get(context);
            UpdateInfo updateInfo = registry.getUpdateInfo();
            if (updateInfo != null) {
                LOG.d(StringDecryptor.decryptString(new byte[]{}, 11), StringDecryptor.decryptString(new byte[]{}, 4) + updateInfo.packageName);
                client = createClientSafely(context, updateInfo, loadType);
                // Any non-null client gives 0, including the fallback that createClientSafely
                // returns after an exception.
                resultCode = client == null ? 2 : 0;
                StabilityReporter.report(context, resultCode, updateInfo.packageName, 1);
            }
        }
        // Reached when the plugin branch was skipped, no update info exists or the install failed.
        if (client == null) {
            LOG.d(StringDecryptor.decryptString(new byte[]{}, 239), StringDecoder.decode(new byte[]{}, 42));
            client = createFallbackClient(context, loadType);
        }
        // If the timeout already fired, listener is null and this client is dropped, though
        // degradeClient was still replaced.
        if (listener != null) {
            listener.onClientLoaded(client, resultCode);
            listener = null;
        }
    }

    /**
     * Catching Throwable turns class loading and linkage errors into a stability report plus the
     * built-in client.
     */
    private ISdkClient createClientSafely(Context context, UpdateInfo updateInfo, int loadType) {
        try {
            return createPluginClient(context, updateInfo, loadType);
        } catch (Throwable th) {
            StabilityMonitor.getInstance().reportException(th, false);
            return createFallbackClient(context, loadType);
        }
    }

    public void load(final Context context, ClientLoadListener clientLoadListener, final int loadType) {
        this.listener = clientLoadListener;
        // Hands out the built-in client if loading has not finished within five seconds.
        final SafetyTask timeoutTask = new SafetyTask() {
            @Override
            public void doTask() {
                // The null check stops a second notification after loadClient has already
                // reported.
                if (SdkClientLoader.this.listener != null) {
                    SdkClientLoader.this.listener.onClientLoaded(SdkClientLoader.this.createFallbackClient(context, loadType), 3);
                    SdkClientLoader.this.listener = null;
                }
            }
        };
        // Scheduled before the worker starts, so the worker's later removal has a task to cancel.
        ThreadUtils.runOnUiThread(5000L, timeoutTask);
        ThreadUtils.runOnWorkerThread(new SafetyTask() {
            @Override
            public void doTask() {
                SdkClientLoader.this.loadClient(context, loadType);
                // Cancels the timeout once loading ends, whether or not this path notified the
                // listener.
                ThreadUtils.removeFromUiThread(timeoutTask);
            }
        });
    }

    public interface ClientLoadListener {
        void onClientLoaded(ISdkClient iSdkClient, int i);
    }
}
