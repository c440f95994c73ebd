/*
 * Implements the SDK client contract with the shared setup and no-op defaults that concrete
 * clients build on. initSdk loads the caller's options into configInfo, requires the main thread
 * and a non-empty app id, and returns early when the running process is not the configured one,
 * leaving otherProcess set for subclasses to read. In the configured process it initializes the
 * global managers, starts a device-type config refresh, installs hooks and, inside the hook task,
 * loads modules and reports completion through the init callback. ActivityStateManager goes to 1
 * and then 2 during init, and to 3 then 4 when a login is registered.
 */
package com.vivo.unionsdk.client;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.SdkContext;
import com.vivo.unionsdk.SettingsStore;
import com.vivo.unionsdk.Wave;
import com.vivo.unionsdk.account.AuthManager;
import com.vivo.unionsdk.account.SdkInitializer;
import com.vivo.unionsdk.activity.ActivityStateManager;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.core.client.dispatch.CallDispatcher;
import com.vivo.unionsdk.modules.ModuleLoader;
import com.vivo.unionsdk.dynamic.client.hook.HookInstaller;
import com.vivo.unionsdk.dynamic.client.internal.InternalClient;
import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseSdkClient implements ISdkClient {
    // 配置信息
    public VivoConfigInfo configInfo = new VivoConfigInfo();
    // 是否是在其他进程初始化sdk
    public boolean otherProcess;

    /**
     * Returns true only when the configured process name, or the package name if none is set,
     * equals the running process name. On a mismatch it sets otherProcess and returns false.
     * Throws IllegalArgumentException off the main looper or for a null or empty appId, and writes
     * app type 1 back into the config while it is still -1.
     */
    private boolean checkProcess(Context context, String appId, VivoConfigInfo vivoConfigInfo) {
        // Comparing loopers makes a call from any worker thread fail before the process check or
        // the app type default runs.
        if (Looper.myLooper() != context.getMainLooper()) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 87));
        }
        if (TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException(StringDecryptor.decryptString(new byte[]{}, 12));
        }
        String processName = vivoConfigInfo.getProcessName();
        if (TextUtils.isEmpty(processName)) {
            processName = context.getPackageName();
        }
        // 未设置主体结构时，默认设为1
        if (vivoConfigInfo.getAppType() == -1) {
            vivoConfigInfo.setAppType(1);
        }
        String currentProcessNameNew = Helpers.getCurrentProcessNameNew(context);
        String str = StringDecoder.decode(new byte[]{}, 206) + processName + StringDecoder.decode(new byte[]{}, 77) + currentProcessNameNew;
        LOG.d(StringDecryptor.decryptString(new byte[]{}, 130), str);
        // Only an exact match counts; for example, package "com.example.game" running as
        // "com.example.game:push" differs, so init is skipped there.
        if (!processName.equals(currentProcessNameNew)) {
            // The flag is only set to true here, and initSdk reads it rather than this method's
            // return value.
            this.otherProcess = true;
            return false;
        }
        return true;
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void doAuthentication(AuthenticCallback authenticCallback, Activity activity, String str) {
        AuthManager.getInstance().login(authenticCallback, activity, str);
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void doCall(SdkCall sdkCall) {
        // The dispatcher is picked from the call itself and then receives this client together
        // with the call.
        CallDispatcher.forCall(sdkCall).dispatch(this, sdkCall);
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void getChannelInfo(ChannelInfoCallback channelInfoCallback) {
        // No channel data is read here; the callback is only queued with ChannelInfoManager, which
        // initSdk initializes with the context.
        ChannelInfoManager.getInstance().addCallback(channelInfoCallback);
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public String getVersion() {
        // Returns a fixed string built on each call rather than a stored field.
        return StringDecoder.decode(new byte[]{}, 202);
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void initSdk(Context context, String str, final Map<String, String> map, final SdkInitCallback sdkInitCallback, InitCallback initCallback) {
        // Options are read before any checks, so configInfo and the init callback are already set
        // even when checkProcess throws or the process is skipped.
        this.configInfo.fromMap(map);
        this.configInfo.setInitCallback(initCallback);
        // The initializer gets the app type as parsed from map, before checkProcess turns an unset
        // -1 into 1.
        SdkInitializer.getInstance().setConfig(this.configInfo.isPassPrivacy(), this.configInfo.getAppType());
        // Its boolean result is discarded; the otherProcess field set inside it decides the early
        // return.
        checkProcess(context, str, this.configInfo);
        if (this.otherProcess) {
            return;
        }
        // These run only in the configured process and in this order, with ConfigManager
        // initialized before checkDeviceType calls its refresh.
        Wave.init();
        SdkContext.init(context);
        ChannelInfoManager.getInstance().init(context);
        ConfigManager.getInstance().init(context);
        checkDeviceType(context);
        // The app id passed to initSdk is stored as the auth token.
        AuthManager.getInstance().setToken(str);
        // State 1 marks init as started; the hook task below raises it to 2.
        ActivityStateManager.getInstance().setState(1);
        // map is read directly here, so a null map throws NullPointerException.
        HookInstaller.install(context, map.get(StringDecryptor.decryptString(new byte[]{}, 145)), new SafetyTask() {
            @Override // com.vivo.unionsdk.utils.SafetyTask
            public void doTask() {
                LOG.d(StringDecryptor.decryptString(new byte[]{}, 239), StringDecoder.decode(new byte[]{}, 42));
                // Modules load only inside the hook task, and the init callback fires only after
                // the state has reached 2.
                ModuleLoader.load(InternalClient.getInstance(), map);
                ActivityStateManager.getInstance().setState(2);
                sdkInitCallback.onInitFinished();
            }
        });
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void jumpGameCenter(Activity activity) {
        // Five string entries are built, two of them holding the caller's package name, which is
        // also passed to JumpUtils on its own.
        HashMap hashMap = new HashMap();
        hashMap.put(StringDecoder.decode(new byte[]{}, 24), StringDecryptor.decryptString(new byte[]{}, 1));
        hashMap.put(StringDecoder.decode(new byte[]{}, 213), activity.getPackageName());
        hashMap.put(StringDecoder.decode(new byte[]{}, 187), activity.getPackageName());
        hashMap.put(StringDecryptor.decryptString(new byte[]{}, 163), StringDecoder.decode(new byte[]{}, 186));
        hashMap.put(StringDecryptor.decryptString(new byte[]{}, 142), StringDecryptor.decryptString(new byte[]{}, 42));
        JumpUtils.jumpToGameCenter(activity, StringDecoder.decode(new byte[]{}, 83), activity.getPackageName(), hashMap);
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void onCrash(Throwable th) {
        StabilityMonitor.getInstance().reportException(th, true);
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void onPrivacyAgreed(Context context) {
        SdkInitializer.getInstance().startSdk(context);
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void registerLoginInfo(Activity activity, String openId, String userName, String authToken, String extra) {
        // Only a state of 2 or lower advances; once at 3 or above a repeat call changes nothing.
        // Both steps run back to back, so the state ends at 4.
        if (ActivityStateManager.getInstance().getState() <= 2) {
            ActivityStateManager.getInstance().setState(3);
            ActivityStateManager.getInstance().setState(4);
        }
    }

    /**
     * One of two config keys is chosen by whether the device is a vivo phone, and that same key
     * names both the remote entry and the local boolean written after the refresh.
     */
    private void checkDeviceType(final Context context) {
        final String configKey = Helpers.isVivoMobile()
                ? StringDecryptor.decryptString(new byte[]{}, 29)
                : StringDecryptor.decryptString(new byte[]{}, 38);
        // 配置刷新后判断当前机型是否命中，并将结果保存到本地设置
        ConfigManager.getInstance().refresh(context.getPackageName(), new ConfigManager.RefreshListener() {
            @Override
            public void onRefresh() {
                // With an empty default, a missing entry stores false. Otherwise a substring hit
                // on a fixed marker or on the product name stores true; for example, product "X1"
                // in value "A1,X1" stores true.
                String value = ConfigManager.getInstance().getConfig(configKey, "");
                boolean matched = !TextUtils.isEmpty(value) && (value.contains(StringDecoder.decode(new byte[]{}, 237))
                        || value.contains(Device.getProductName()));
                SettingsStore.getInstance(context).putBoolean(configKey, matched);
            }
        });
    }

    /**
     * The empty bodies below are no-op defaults, and VivoSdkClient overrides each of them.
     */
    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void reset() {
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void payWithhold(Activity activity, VivoPayInfo mideDexInfo, VivoPayCallback mideDexCallback) {
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void cancelVibrate() {
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void gameVibrate(int effectId) {
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void paySign(Activity activity, SignPayInfo signPayInfo, SignPayResultCallback signPayResultCallback) {
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void payForGame(Activity activity, VivoPayInfo mideDexInfo, VivoPayCallback mideDexCallback) {
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void reportRoleInfo(VivoRoleInfo vivoRoleInfo) {
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void sendCommand(Context context, String command, String params, VivoCallback vivoCallback) {
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void showCoolLight(int level) {
    }
}
