/*
 * Runs a login check for the calling activity that admits one call at a time. login stores the
 * callback, activity and app key, loads the account key and uid recorded for the package, and
 * fills the shared params map. It then either starts an SdkContext at once or, when the dynamic
 * client is loaded, connects a PluginConnector and waits for onResult to start it. Commands and
 * ability checks go over the plugin's AIDL service when the dynamic client is loaded, and through
 * CommandClient otherwise. The verify callbacks notify the caller, report the outcome and clear
 * the per-login state through reset.
 */
package com.vivo.unionsdk.account;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.sdkplugin.SdkContext;
import com.vivo.sdkplugin.data.ReportEntry;
import com.vivo.sdkplugin.data.ReportRegistry;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.dynamic.client.internal.DynamicClientInfo;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.plugin.BaseConnector;
import com.vivo.unionsdk.plugin.PluginConnector;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

public class AuthManager implements BaseConnector.ConnectCallback {

    /**
     * Set by login and cleared one second later by a posted Runnable, not by the verify callbacks,
     * so a second login within that second is dropped.
     */
    private boolean authenticating = false;

    private String token;
    private String appKey;
    private String account;
    private String uid;
    /**
     * Created in the private constructor, so it binds to the looper of the thread that first
     * touches InstanceHolder; that thread needs a Looper or the construction throws.
     */
    private Handler handler;
    private AuthenticCallback callback;
    private Activity activity;
    private PluginConnector remoteClient;
    /**
     * Filled by fillParams and handed out as-is by getParams; each login overwrites the same three
     * entries and none is ever removed.
     */
    private HashMap<String, String> params = new HashMap<String, String>();

    private AuthManager() {
        handler = new Handler();
    }

    public static class InstanceHolder {
        public static AuthManager INSTANCE = new AuthManager();
    }

    public static AuthManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Connect callback from the PluginConnector made in initRemoteService. A nonzero code drops
     * the connector, so getRemoteService returns null afterwards, but the SdkContext is started
     * either way, so login goes on whether or not the connection worked.
     */
    @Override
    public void onResult(int code) {
        if (code != 0) {
            remoteClient = null;
        }
        SdkContext.create(callback, activity, appKey, token, account, uid).start();
    }

    /**
     * Returns null when there is no connector or it has no bound service yet; callers treat null
     * as a reason to skip the remote call.
     */
    private ExecuteServiceAIDL getRemoteService() {
        if (remoteClient == null || remoteClient.getService() == null) {
            return null;
        }
        return remoteClient.getService();
    }

    /**
     * Copies the current token, account and uid into the map, storing null for any field not yet
     * set; token comes only from setToken, so it must be set before login to appear here.
     */
    private void fillParams() {
        params.put(StringDecryptor.decrypt(new byte[]{}, 140), token);
        params.put(StringDecoder.decode(new byte[]{}, 46), account);
        params.put(StringDecoder.decode(new byte[]{}, 11), uid);
    }

    /**
     * Clears only the per-login references and the SdkManager listeners; token, appKey, account,
     * uid and params keep their values into the next login.
     */
    private void reset() {
        activity = null;
        remoteClient = null;
        callback = null;
        SdkManager.getInstance().clearPluginListener();
        SdkManager.getInstance().clearPayListener();
    }

    /**
     * Leaves account and uid unchanged when the registry has no entry, so values from an earlier
     * login can carry over.
     */
    private void loadAccount(String packageName) {
        ReportEntry entry = ReportRegistry.getInstance().getEntryForPackage(packageName);
        if (null != entry) {
            account = entry.getKey();
            uid = entry.getUid();
        }
    }

    /**
     * act must be non-null because its package name is read before any check. Account and params
     * are filled before the connector is created because onResult may start SdkContext from these
     * fields.
     */
    public void login(AuthenticCallback cbk, Activity act, String appinfo) {
        if (authenticating) {
            return;
        }
        String packageName = StringDecoder.decode(new byte[]{}, 40) + act.getPackageName();
        LOG.d(StringDecoder.decode(new byte[]{}, 195), packageName);
        /** 防止快速操作 */
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                authenticating = false;
            }
        }, 1000L);
        authenticating = true;
        callback = cbk;
        activity = act;
        appKey = appinfo;
        loadAccount(activity.getPackageName());
        fillParams();
        PayReporter.reportEvent(activity, StringDecryptor.decrypt(new byte[]{}, 138));
        // In the dynamic case this sets remoteClient and the SdkContext start is left to onResult;
        // otherwise remoteClient is null and the next step starts it here.
        initRemoteService(act);
        if (null == remoteClient) {
            SdkContext.create(callback, activity, appinfo, token, account, uid).start();
        }
    }

    /**
     * Does nothing when no service is bound; a RemoteException is logged and swallowed, so the
     * caller gets no sign that the command did not go through.
     */
    private void sendCommandToRemote(String packageName, BaseCommand cmd) {
        try {
            if (getRemoteService() != null) {
                getRemoteService().doCommand(cmd.getCommandKey(), cmd.getJsonArg(), packageName,
                        4771);
            }
        } catch (RemoteException e) {
            LOG.i(StringDecryptor.decrypt(new byte[]{}, 143),
                    StringDecryptor.decrypt(new byte[]{}, 193), e);
        }
    }

    /**
     * Yields false both when no service is bound and when the remote call throws.
     */
    private boolean checkAbilityRemote(String packageName) {
        boolean ret = false;
        if (getRemoteService() != null) {
            try {
                ret = getRemoteService().checkApkAbility(packageName, null, null);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Map<String, String> getParams() {
        return params;
    }

    /**
     * minversion is the installed version code of a package looked up by name and is handed to the
     * connector; the connection result comes back later through onResult on this object.
     */
    private void initRemoteService(Context context) {
        if (isDynamicLoaded()) {
            int minversion = Helpers.getAppVersionCode(context, StringDecoder.decode(new byte[]{}, 210));
            remoteClient =
                    new PluginConnector(context, StringDecoder.decode(new byte[]{}, 228),
                            1, minversion, this);
            remoteClient.connect();
            CommandClient.getInstance().init(context);
        } else {
            remoteClient = null;
        }
    }

    /**
     * Uses the same isDynamicLoaded test as initRemoteService, so in the dynamic case the command
     * is sent only once the connector has bound a service.
     */
    public void sendCommand(String packageName, BaseCommand cmd) {
        if (isDynamicLoaded()) {
            sendCommandToRemote(packageName, cmd);
        } else {
            CommandClient.getInstance().sendCommandToServer(packageName, cmd);
        }
    }

    public boolean checkApkAbility2(String pkg) {
        return isDynamicLoaded() ? checkAbilityRemote(pkg) : CommandClient.getInstance()
                .checkApkAbility(pkg);
    }

    public boolean isDynamicLoaded() {
        return DynamicClientInfo.getInstance().isLoaded();
    }

    /**
     * The event is reported before reset because the report still needs the stored activity, which
     * reset clears.
     */
    public void onVerifySuccess() {
        LOG.d(StringDecryptor.decrypt(new byte[]{}, 2), StringDecoder.decode(new byte[]{}, 238));
        if (callback != null) {
            callback.verifyOk();
        }
        PayReporter.reportEvent(activity, StringDecryptor.decrypt(new byte[]{}, 128));
        reset();
    }

    /**
     * Follows the same order as onVerifySuccess, passing the error code to the callback and adding
     * it to the report.
     */
    public void onVerifyFailed(final int errormsg) {
        String error = StringDecryptor.decrypt(new byte[]{}, 75) + errormsg;
        LOG.d(StringDecoder.decode(new byte[]{}, 91), error);
        if (callback != null) {
            callback.verifyFailed(errormsg);
        }
        PayReporter.reportEvent(activity, StringDecryptor.decrypt(new byte[]{}, 76), String.valueOf(errormsg));
        reset();
    }
}
