/*
 * Keeps a binding from the host app to a remote plugin service and turns the plugin's callbacks
 * into SdkManager and CommandClient calls. connect or sendCommand may first launch a component
 * activity, then bind, with bindWithRetry retrying failed binds and reporting 3 to the callback
 * once its attempts run out. When the service connects, versionCode picks the registration: below
 * 600 the account and pay callback stubs, otherwise a command client plus a death token. The
 * disconnected flag set on disconnect makes the next connection replay login state and any pending
 * command instead of reporting 0. Account and pay callbacks arrive on binder threads and are
 * posted to a main-looper handler before reaching SdkManager.
 */
package com.vivo.unionsdk.plugin;

import app.text.decrypt.StringDecoder;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.plugin.aidl.IAccountCallBack;
import com.vivo.plugin.aidl.IClient;
import com.vivo.plugin.aidl.IPayAndRechargeCallBack;
import com.vivo.plugin.aidl.ISinglePayCallBack;
import com.vivo.sdkplugin.data.ReportEntry;
import com.vivo.sdkplugin.data.ReportRegistry;
import com.vivo.unionsdk.account.SdkManager;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.ClientReconnectRemoteCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.RestoreLoginStateCommand;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

/**
 * Relies on BaseConnector for context, appId, mode and callback, which the constructor passes to
 * super.
 */
public class PluginConnector extends BaseConnector {
    /**
     * Set when launchActivity starts the activity. bindWithRetry launches only while it is false,
     * so a successful launch happens at most once per bind cycle. It is reset when the cycle ends
     * in success or final failure.
     */
    private boolean launched = false;
    /**
     * Set in onServiceConnected and nulled on disconnect, so getService can return null.
     */
    private ExecuteServiceAIDL service;
    /**
     * Compared against 600 for the registration style and against 620 in isOldVersion.
     */
    private int versionCode = 0;
    /**
     * While true, the next onServiceConnected takes the reconnect branch instead of reporting 0.
     * It is cleared only after a registration that did not throw.
     */
    private boolean disconnected = false;
    /**
     * Single slot filled by sendCommand, so a second call before reconnecting overwrites an unsent
     * command. It is sent and cleared only on the reconnect branch.
     */
    private BaseCommand pendingCommand = null;
    /**
     * Counts bindService attempts made by bindWithRetry in the current cycle. It goes back to 0 on
     * success or after the failure report.
     */
    private int retryCount;
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override // android.content.ServiceConnection
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            PluginConnector.this.service = ExecuteServiceAIDL.Stub.asInterface(iBinder);
            try {
                // Same threshold as isLegacyVersion: versionCode 599 registers the three callback
                // stubs with the screen orientation, while 600 registers clientCallback.
                if (PluginConnector.this.versionCode < 600) {
                    PluginConnector.this.service.registerCallBack(PluginConnector.this.context.getPackageName(), PluginConnector.this.accountCallBack, PluginConnector.this.payCallBack, PluginConnector.this.context.getResources().getConfiguration().orientation, PluginConnector.this.singlePayCallBack);
                } else {
                    PluginConnector.this.service.registerClient(PluginConnector.this.clientCallback, PluginConnector.this.context.getPackageName(), PluginConnector.this.appId, PluginConnector.this.mode, 4771);
                    // Gives the service a fresh Binder token with the package name. No reference
                    // to it is kept on this side.
                    PluginConnector.this.service.registerProcessDeath(new Binder(), PluginConnector.this.context.getPackageName());
                }
            } catch (RemoteException e) {
                // A failed registration is handled like a failed bind. It logs launched and
                // retryCount, starts a new bindWithRetry cycle and returns early, leaving
                // disconnected unchanged and sending the callback nothing.
                String str = StringDecoder.decode(new byte[]{}, 32) + PluginConnector.this.launched + StringDecoder.decode(new byte[]{}, 150) + PluginConnector.this.retryCount;
                LOG.e(StringDecoder.decode(new byte[]{}, 221), str);
                PluginConnector.this.bindWithRetry();
                e.printStackTrace();
                return;
            }
            String str2 = StringDecoder.decode(new byte[]{}, 39) + PluginConnector.this.disconnected;
            LOG.i(StringDecoder.decode(new byte[]{}, 157), str2);
            // First connection reports success code 0 to the callback. After an earlier disconnect
            // it replays state to the server instead.
            if (!PluginConnector.this.disconnected) {
                PluginConnector.this.callback.onResult(0);
            } else {
                // All replayed commands go through CommandClient under this package name, and the
                // reconnect notice is sent before login state and the pending command.
                CommandClient.getInstance().sendCommandToServer(PluginConnector.this.context.getPackageName(), new ClientReconnectRemoteCommand());
                // This is the entry that loginResult registered under the package name, which lets
                // login state be restored after the service restarts.
                ReportEntry entryForPackage = ReportRegistry.getInstance().getEntryForPackage(PluginConnector.this.context.getPackageName());
                if (entryForPackage != null) {
                    String str3 = StringDecoder.decode(new byte[]{}, 42) + entryForPackage.getPackageName();
                    LOG.d(StringDecoder.decode(new byte[]{}, 247), str3);
                    RestoreLoginStateCommand restoreLoginStateCommand = new RestoreLoginStateCommand();
                    restoreLoginStateCommand.setCommandPrams(entryForPackage);
                    // The parent entry is attached only if the child records a parent and the
                    // registry still holds an entry for that key.
                    if (entryForPackage.hasParentId()) {
                        ReportEntry entryByKey = ReportRegistry.getInstance().getEntryByKey(entryForPackage.getParentKey());
                        if (entryByKey != null) {
                            String str4 = StringDecoder.decode(new byte[]{}, 218) + entryByKey.getPackageName();
                            LOG.d(StringDecoder.decode(new byte[]{}, 134), str4);
                            restoreLoginStateCommand.addParentParam(entryByKey);
                        }
                    }
                    CommandClient.getInstance().sendCommandToServer(PluginConnector.this.context.getPackageName(), restoreLoginStateCommand);
                }
                // Sent after the login restore so the command reaches a server that already has
                // the client's login state. It is then cleared so it is not replayed on a later
                // reconnect.
                if (PluginConnector.this.pendingCommand != null) {
                    CommandClient.getInstance().sendCommandToServer(PluginConnector.this.context.getPackageName(), PluginConnector.this.pendingCommand);
                    PluginConnector.this.pendingCommand = null;
                }
            }
            PluginConnector.this.disconnected = false;
        }

        @Override // android.content.ServiceConnection
        public void onServiceDisconnected(ComponentName componentName) {
            // Android keeps the binding after this call and calls onServiceConnected again if the
            // service comes back, so the flag set here steers that later call.
            String str = StringDecoder.decode(new byte[]{}, 193) + componentName;
            LOG.i(StringDecoder.decode(new byte[]{}, 176), str);
            PluginConnector.this.service = null;
            PluginConnector.this.disconnected = true;
            // Orders still waiting on a result are handed back to SdkManager when the service goes
            // away.
            SdkManager.getInstance().retryPendingOrders();
        }
    };
    /**
     * Bound to the context's main looper in the constructor, and used to move binder-thread
     * callbacks onto the main thread.
     */
    private Handler handler;
    /**
     * Runs on a binder thread and forwards directly to CommandClient without the handler. It is
     * registered for versionCode 600 and above, and again by registerClient.
     */
    private IClient clientCallback = new IClient.Stub() {
        @Override
        public void doCommandCallback(int commandId, String jsonArg) {
            CommandClient.getInstance().onReceiveServerCommand(commandId, jsonArg, true);
        }
    };
    private IAccountCallBack accountCallBack = new IAccountCallBack.Stub() {
        @Override
        public void loginResult(String openId, String token, String nickname) {
            LOG.i(StringDecoder.decode(new byte[]{}, 118), StringDecoder.decode(new byte[]{}, 136));
            // The entry is built on the binder thread, but registry and login work is posted to
            // the main thread.
            final ReportEntry reportEntry = new ReportEntry();
            reportEntry.setOpenId(openId);
            reportEntry.setToken(token);
            reportEntry.setNickname(nickname);
            PluginConnector.this.handler.post(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    // Registering under the package name lets a later reconnect find this entry.
                    // Then SdkManager.login receives the same object.
                    ReportRegistry.getInstance().register(PluginConnector.this.context.getPackageName(), reportEntry, null);
                    SdkManager.getInstance().login(reportEntry);
                }
            });
        }

        @Override
        public void updateCancel() {
            LOG.i(StringDecoder.decode(new byte[]{}, 53), StringDecoder.decode(new byte[]{}, 94));
            PluginConnector.this.handler.post(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    // updateCancel and loginCancel both open the forum with a fixed argument on
                    // the main thread.
                    SdkManager.getInstance().openForum(StringDecoder.decode(new byte[]{}, 131));
                }
            });
        }

        @Override
        public void loginCancel() {
            LOG.i(StringDecoder.decode(new byte[]{}, 62), StringDecoder.decode(new byte[]{}, 224));
            PluginConnector.this.handler.post(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    SdkManager.getInstance().openForum(StringDecoder.decode(new byte[]{}, 244));
                }
            });
        }
    };
    /**
     * Both methods map a result the same way. Success goes to onPayResult, one specific failure
     * code goes to onPayFailed, and any other code goes to onPayResultWithCode with that code.
     */
    private IPayAndRechargeCallBack payCallBack = new IPayAndRechargeCallBack.Stub() {
        @Override
        public void rechargeResult(final String str, final boolean z, final String str2, String str3, String str4) {
            String str5 = StringDecoder.decode(new byte[]{}, 34) + str2;
            LOG.i(StringDecoder.decode(new byte[]{}, 244), str5);
            PluginConnector.this.handler.post(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    // Only the transaction number str is carried into OrderResultInfo.
                    OrderResultInfo result = new OrderResultInfo.Builder().transNo(str).build();
                    if (z) {
                        SdkManager.getInstance().onPayResult(result, false);
                    } else if (StringDecoder.decode(new byte[]{}, 124).equals(str2)) {
                        SdkManager.getInstance().onPayFailed(result, false, false);
                    } else {
                        SdkManager.getInstance().onPayResultWithCode(result, str2, false);
                    }
                }
            });
        }

        @Override // com.vivo.plugin.aidl.IPayAndRechargeCallBack
        public void payResult(final String str, final boolean z, final String str2, String str3, String str4) {
            // Same mapping as rechargeResult, with the transaction number also logged.
            String str5 = StringDecoder.decode(new byte[]{}, 69) + str + StringDecoder.decode(new byte[]{}, 132) + str2;
            LOG.i(StringDecoder.decode(new byte[]{}, 248), str5);
            PluginConnector.this.handler.post(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    OrderResultInfo build = new OrderResultInfo.Builder().transNo(str).build();
                    if (z) {
                        SdkManager.getInstance().onPayResult(build, false);
                    } else if (StringDecoder.decode(new byte[]{}, 56).equals(str2)) {
                        SdkManager.getInstance().onPayFailed(build, false, false);
                    } else {
                        SdkManager.getInstance().onPayResultWithCode(build, str2, false);
                    }
                }
            });
        }
    };
    /**
     * Registered only on the legacy path, and it maps single-purchase results exactly like
     * payCallBack.
     */
    private ISinglePayCallBack singlePayCallBack = new ISinglePayCallBack.Stub() {
        @Override // com.vivo.plugin.aidl.ISinglePayCallBack
        public void payResult(final String str, final boolean z, final String str2, String str3, String str4) {
            String str5 = StringDecoder.decode(new byte[]{}, 211) + str + StringDecoder.decode(new byte[]{}, 135) + str2;
            LOG.i(StringDecoder.decode(new byte[]{}, 38), str5);
            PluginConnector.this.handler.post(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    OrderResultInfo build = new OrderResultInfo.Builder().transNo(str).build();
                    if (z) {
                        SdkManager.getInstance().onPayResult(build, false);
                    } else if (StringDecoder.decode(new byte[]{}, 232).equals(str2)) {
                        SdkManager.getInstance().onPayFailed(build, false, false);
                    } else {
                        SdkManager.getInstance().onPayResultWithCode(build, str2, false);
                    }
                }
            });
        }
    };

    /**
     * True for any versionCode below 620. For example, 610 is old but not legacy.
     */
    public boolean isOldVersion() {
        return this.versionCode < 620;
    }

    /**
     * Matches the threshold onServiceConnected uses to choose registerCallBack.
     */
    public boolean isLegacyVersion() {
        return this.versionCode < 600;
    }

    private boolean bindService() {
        // Uses an explicit intent with action, package and component. A true result only means
        // binding started, and the connection itself arrives later in serviceConnection.
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 27));
        intent.setPackage(StringDecoder.decode(new byte[]{}, 138));
        intent.setComponent(new ComponentName(StringDecoder.decode(new byte[]{}, 222), StringDecoder.decode(new byte[]{}, 245)));
        // BIND_AUTO_CREATE makes the system create the service if it is not running.
        return this.context.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void launchActivity() {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(StringDecoder.decode(new byte[]{}, 231), StringDecoder.decode(new byte[]{}, 4)));
            // NEW_TASK is required because the context need not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.startActivity(intent);
            this.launched = true;
        } catch (Exception unused) {
            LOG.e(StringDecoder.decode(new byte[]{}, 88), StringDecoder.decode(new byte[]{}, 254));
        }
    }

    // Binds to the plugin service, retrying up to three times before reporting failure.
    private void bindWithRetry() {
        if (!this.launched) {
            launchActivity();
        }
        // Counted before binding. Starting from 0, three failures give counts 1, 2 and 3, and the
        // third stops the recursion.
        this.retryCount++;
        if (bindService()) {
            // Both fields are reset on success so a later sendCommand starts a fresh cycle with a
            // new launch.
            this.launched = false;
            this.retryCount = 0;
        } else if (this.retryCount < 3) {
            bindWithRetry();
        } else {
            this.launched = false;
            this.retryCount = 0;
            BaseConnector.ConnectCallback connectCallback = this.callback;
            if (connectCallback != null) {
                // Failure code 3 is reported only if a callback was supplied.
                connectCallback.onResult(3);
            }
        }
    }

    public PluginConnector(Context context, String appId, int mode, int versionCode, BaseConnector.ConnectCallback connectCallback) {
        super(context, appId, mode, connectCallback);
        this.versionCode = versionCode;
        // Callbacks posted here run on the main thread whatever thread created the connector.
        this.handler = new Handler(context.getMainLooper());
    }

    @Override // com.vivo.unionsdk.plugin.BaseConnector
    public void connect() {
        LOG.init(LOG.LopPrefix.SDKTOAPK);
        // The activity is launched up front only when the Helpers device check is false. Otherwise
        // launching waits for bindWithRetry.
        if (!Helpers.isVivoMobile()) {
            launchActivity();
        }
        // Binding runs 100 ms later on the main thread, after any launch attempt.
        this.handler.postDelayed(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                boolean service = PluginConnector.this.bindService();
                String str = StringDecoder.decode(new byte[]{}, 9) + PluginConnector.this.versionCode + StringDecoder.decode(new byte[]{}, 51) + service;
                LOG.i(StringDecoder.decode(new byte[]{}, 120), str);
                // The first bind here is not counted. A failure hands over to bindWithRetry, which
                // then makes up to three more attempts.
                if (!service && PluginConnector.this.retryCount < 3) {
                    PluginConnector.this.bindWithRetry();
                }
            }
        }, 100L);
    }

    public ExecuteServiceAIDL getService() {
        return this.service;
    }

    public int getVersion() {
        return this.versionCode;
    }

    /**
     * Parks the command and rebinds. onServiceConnected delivers it only when the connection
     * follows a disconnect.
     */
    public void sendCommand(BaseCommand baseCommand) {
        String str = StringDecoder.decode(new byte[]{}, 180) + baseCommand;
        LOG.i(StringDecoder.decode(new byte[]{}, 61), str);
        this.pendingCommand = baseCommand;
        bindWithRetry();
    }

    public void registerClient(int mode) {
        try {
            // Stored before the remote call so later registrations in onServiceConnected use this
            // mode.
            this.mode = mode;
            this.service.registerClient(this.clientCallback, this.context.getPackageName(), this.appId, this.mode, 4771);
        } catch (Exception e) {
            String str = StringDecoder.decode(new byte[]{}, 55) + e;
            LOG.e(StringDecoder.decode(new byte[]{}, 16), str);
        }
    }
}
