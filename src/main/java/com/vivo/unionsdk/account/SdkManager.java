/*
 * Coordinates a game app's use of a remote account, payment and assistant service, reached by
 * sending command objects through CommandClient, with one process-wide SdkManager singleton. init
 * must run first: it stores the application context, builds a main-looper Handler, LaunchManager,
 * PayProcessor and SessionController, and registers package and lifecycle listeners. Most public
 * requests post work to that handler and call checkServiceState, where session state 0 means
 * usable. When the service is not usable, the request's arguments go into the pending fields, a
 * pendingAction code is set and a progress dialog is shown; onInitialized(0) later replays that
 * action. Results come back through the on... methods, which find the caller's callback in
 * payCallbacks, signCallbacks or callbacks by order number, agreement number or function name,
 * deliver it once and remove it.
 */
package com.vivo.unionsdk.account;

import app.text.decrypt.StringDecryptor;
import app.text.decrypt.StringDecoder;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.sdkplugin.callback.PluginPayListener;
import com.vivo.sdkplugin.callback.PluginVibrateListener;
import com.vivo.sdkplugin.data.DataMasker;
import com.vivo.sdkplugin.data.ReportEntry;
import com.vivo.sdkplugin.data.ReportRegistry;
import com.vivo.sdkplugin.missorder.MissOrderManager;
import com.vivo.unionsdk.AccountStore;
import com.vivo.unionsdk.LaunchManager;
import com.vivo.unionsdk.ResourceText;
import com.vivo.unionsdk.SettingsStore;
import com.vivo.unionsdk.activity.ActivityStateListener;
import com.vivo.unionsdk.activity.ActivityStateManager;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.pay.MideDexManager;
import com.vivo.unionsdk.plugin.BaseConnector;
import com.vivo.unionsdk.plugin.PluginConnector;
import com.vivo.unionsdk.plugin.SessionController;
import com.vivo.unionsdk.report.PayReporter;

import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.CancelVibrateCommand;
import com.vivo.unionsdk.cmd.ClientLaunchCommand;
import com.vivo.unionsdk.cmd.ClientLoginCommand;
import com.vivo.unionsdk.cmd.ClientReconnectRemoteCommand;
import com.vivo.unionsdk.cmd.ClientRequestLogoutCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.CommandServer;
import com.vivo.unionsdk.cmd.ConfigurationChangedCommand;
import com.vivo.unionsdk.cmd.GameVibrateCommand;
import com.vivo.unionsdk.cmd.GetRealNameInfoCommand;
import com.vivo.unionsdk.cmd.HideAssitViewCommand;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.cmd.JumpIndirectCommand;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.cmd.MissOrderHandlerCommand;
import com.vivo.unionsdk.cmd.QueryVibrateEnableStatusCommand;
import com.vivo.unionsdk.cmd.RegisterLoginCommand;
import com.vivo.unionsdk.cmd.RegisterSecretaryCommand;
import com.vivo.unionsdk.cmd.RequestCommunityCommand;
import com.vivo.unionsdk.cmd.RestoreLoginStateCommand;
import com.vivo.unionsdk.cmd.RoleInfoReportCommand;
import com.vivo.unionsdk.cmd.ShowAssitViewCommand;
import com.vivo.unionsdk.cmd.ShowCoolLightCommand;
import com.vivo.unionsdk.cmd.ShowSecretaryCommand;
import com.vivo.unionsdk.cmd.VivoUnionCommand;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * The many public static methods that take an SdkManager argument only read or write one field or
 * call one private method of that instance; the anonymous Runnables and listeners below reach the
 * outer instance's private state through them.
 */
public class SdkManager {
    /**
     * Created lazily by the synchronized getInstance, so every caller in the process shares these
     * fields.
     */
    private static SdkManager instance;
    /**
     * Read and post-incremented by nextRequestSeq to number recharge requests, so the first
     * recharge gets "0", the next "1", and so on for the life of the process.
     */
    private static int requestSeq;
    /**
     * One-shot receiver for real-name status: notifyRealNameStatus calls it and then nulls it, so
     * a later result with no new callback set is ignored by onRealNameResult.
     */
    private FillRealNameCallback realNameCallback;
    private Context context;
    private Handler handler;
    private SessionController stateManager;
    private String hostPackage;
    /**
     * Created lazily on the main thread by addAccountCallback; saveLoginState notifies every entry
     * on login, logout or cancel. Being a set, adding the same callback twice keeps one entry.
     */
    private HashSet<VivoAccountCallback> accountCallbacks;
    /**
     * Taken from VivoConfigInfo in init. Values 0 and 1 make LaunchManager follow foreground and
     * background changes, 0 also forwards per-activity resume and pause, 1 fills pay parameters
     * from the registry entry, and 2 copies the external uid into the uid and skips the remote
     * logout command.
     */
    private int appType;
    private VivoExitCallback exitCallback;
    private VivoCommunityCallback communityCallback;
    private VivoRealNameInfoCallback realNameInfoCallback;
    /**
     * Built once in init; consulted for capability checks (order, pay, sign and client versions)
     * and told onResume after several flows end.
     */
    private PayProcessor serviceHelper;
    /**
     * Two-element array holding x at index 0 and y at index 1. checkFloatWindow loads it from
     * AccountStore on first use and setAssistViewPosition creates and persists it.
     */
    private int[] assistViewPosition;
    private LaunchManager launchManager;
    /**
     * The pending fields below keep the arguments of a request that arrived while the service was
     * unavailable; onInitialized(0) reads the ones matching pendingAction.
     */
    private VivoPayInfo pendingPayInfo;
    private ProgressDialog progressDialog;
    /**
     * Only incremented, in retryPendingOrders, which stops retrying the float window once it
     * reaches 5, so at most five such retries happen per instance.
     */
    private int retryCount;
    private Activity pendingActivity;
    private VivoRechargeInfo pendingRechargeInfo;
    private VivoPayCallback pendingPayCallback;
    private SignPayInfo pendingSignInfo;
    private int pendingPayMode;
    private SignPayResultCallback pendingSignCallback;
    private String pendingLoginAccount;
    private String pendingLoginTicket;
    private PluginVibrateListener pluginVibrateListener;
    /**
     * Set true by initPayModule and false when registerMissOrderHandler finds an incompatible
     * version; notifyPayClient and joinAndReport only log an error while it is false.
     */
    private boolean payEnabled;
    private String pendingLoginNick;
    private String pendingLoginExtra;
    private MissOrderManager payClient;
    private MissOrderEventHandler missOrderHandler;
    private VibrateStatusCallback vibrateStatusCallback;
    private SecretaryHandler secretaryHandler;
    private PluginPayListener pluginPayListener;
    /**
     * Along with a registry entry and the client version, decides in checkFloatWindow whether the
     * assist view may be shown.
     */
    private boolean initialized = true;
    /**
     * Copied from VivoConfigInfo in init and only exposed through getSelfCheck.
     */
    private boolean selfCheck = true;
    /**
     * Built once by the first onInitialized(0); when the runtime shuts down it asks the remote
     * side to hide the assist view immediately.
     */
    private Thread shutdownThread = null;
    /**
     * Pay callbacks keyed by the pay info's callback key, or by the recharge's generated trans
     * number; result handlers look them up by cp order number or trans number and remove them
     * after delivery. A second request with the same key replaces the earlier callback.
     */
    private HashMap<String, VivoPayCallback> payCallbacks = new HashMap();
    /**
     * Sign callbacks keyed by cp agreement number; onSignPayDone removes the entry as it delivers
     * it, so each agreement is answered once.
     */
    private HashMap<String, SignPayResultCallback> signCallbacks = new HashMap();
    /**
     * Generic API callbacks keyed by function name, so two outstanding calls of the same function
     * share one slot and only the later callback is answered.
     */
    private Map<String, VivoCallback> callbacks = new HashMap();
    /**
     * Which deferred request onInitialized(0) should replay: -1 none, 0 account center, 1 pay, 2
     * pay with mode, 3 recharge, 4 register login, 5 sign, 6 miss-order module setup. Each request
     * method sets it back to -1 once it finds the service usable.
     */
    private int pendingAction = -1;
    /**
     * Becomes true in initSecretary; until then notifyMessageCount only logs an error instead of
     * calling secretaryHandler.
     */
    private boolean secretaryReady = false;
    /**
     * Reacts to two package broadcast actions for one specific package; either action schedules
     * refreshTask to run after 500 ms, so the session controller restarts once that package has
     * changed.
     */
    private BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context receiverContext, Intent intent) {
            String action = intent.getAction();
            Uri data = intent.getData();
            String packageName;
            // Broadcasts without data leave packageName null, which never equals the expected
            // package, so such intents only get logged.
            if (data != null) {
                packageName = data.getSchemeSpecificPart();
            } else {
                packageName = null;
            }

            String message = StringDecoder.decode(new byte[]{}, 200) + action + StringDecryptor.decryptString(new byte[]{}, 163) + packageName;
            LOG.i(StringDecryptor.decryptString(new byte[]{}, 85), message);
            if (StringDecoder.decode(new byte[]{}, 161).equals(packageName)) {
                if (StringDecoder.decode(new byte[]{}, 67).equals(action)) {
                    // Removing the earlier post before posting again collapses a burst of
                    // broadcasts into a single refresh 500 ms after the last one.
                    SdkManager.getHandler(SdkManager.this).removeCallbacks(SdkManager.getRefreshTask(SdkManager.this));
                    SdkManager.getHandler(SdkManager.this).postDelayed(SdkManager.getRefreshTask(SdkManager.this), 500L);
                } else {
                    if (StringDecoder.decode(new byte[]{}, 91).equals(action)) {
                        SdkManager.getHandler(SdkManager.this).removeCallbacks(SdkManager.getRefreshTask(SdkManager.this));
                        SdkManager.getHandler(SdkManager.this).postDelayed(SdkManager.getRefreshTask(SdkManager.this), 500L);
                    }
                }
            }
        }
    };
    /**
     * Restarts the session controller and, when PayProcessor exists, calls its onResume; run on
     * the main handler after package broadcasts.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            SdkManager.getStateManager(SdkManager.this).start();
            if (SdkManager.getServiceHelper(SdkManager.this) != null) {
                SdkManager.getServiceHelper(SdkManager.this).onResume();
            }

        }
    };

    /**
     * Private so that getInstance is the only way to obtain the shared manager.
     */
    private SdkManager() {
    }

    public static String getHostPackage(SdkManager manager) {
        return manager.hostPackage;
    }

    public static MissOrderManager getPayClient(SdkManager manager) {
        return manager.payClient;
    }

    public static VivoExitCallback getExitCallback(SdkManager manager) {
        return manager.exitCallback;
    }

    public static HashSet getAccountCallbacks(SdkManager manager) {
        return manager.accountCallbacks;
    }

    public static VivoCommunityCallback getCommunityCallback(SdkManager manager) {
        return manager.communityCallback;
    }

    public static HashMap getPayCallbacks(SdkManager manager) {
        return manager.payCallbacks;
    }

    public static void triggerReport(SdkManager manager) {
        manager.reportEvent();
    }

    public static SessionController getStateManager(SdkManager manager) {
        return manager.stateManager;
    }

    public static HashMap getSignCallbacks(SdkManager manager) {
        return manager.signCallbacks;
    }

    public static Runnable getRefreshTask(SdkManager manager) {
        return manager.refreshTask;
    }

    public static Handler getHandler(SdkManager manager) {
        return manager.handler;
    }

    public static LaunchManager getLaunchManager(SdkManager manager) {
        return manager.launchManager;
    }

    public static Map getCallbacks(SdkManager manager) {
        return manager.callbacks;
    }

    public static VivoRealNameInfoCallback getRealNameInfoCallback(SdkManager manager) {
        return manager.realNameInfoCallback;
    }

    public static boolean isAvailable(SdkManager manager) {
        return manager.checkAvailable();
    }

    public static int getAppTypeOf(SdkManager manager) {
        return manager.appType;
    }

    public static Context getContext(SdkManager manager) {
        return manager.context;
    }

    public static PayProcessor getServiceHelper(SdkManager manager) {
        return manager.serviceHelper;
    }

    /**
     * Registers packageReceiver on the application context with two actions and one data scheme;
     * package broadcasts carry the package name in the scheme-specific part read by onReceive.
     */
    private void registerPackageReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder.decode(new byte[]{}, 70));
        filter.addAction(StringDecryptor.decryptString(new byte[]{}, 160));
        filter.addDataScheme(StringDecryptor.decryptString(new byte[]{}, 75));
        this.context.registerReceiver(this.packageReceiver, filter);
    }

    /**
     * Reached through triggerReport right after PayProcessor accepts a pay request, reporting one
     * event with no parameters.
     */
    private void reportEvent() {
        Context reportContext = this.context;
        String[] params = new String[]{};
        PayReporter.reportEvent(reportContext, StringDecoder.decode(new byte[]{}, 15), params);
    }

    /**
     * Asks the remote side to install its miss-order handler, then creates the MissOrderManager
     * with the stored missOrderHandler and enables payEnabled; notifyPayClient, joinAndReport and
     * sendToPayClient rely on payClient created here.
     */
    private void initPayModule() {
        CommandClient.getInstance().sendCommandToServer(this.context.getPackageName(), new MissOrderHandlerCommand());
        this.payClient = new MissOrderManager(this.context, this.missOrderHandler);
        this.payEnabled = true;
    }

    /**
     * Registers with the remote side for secretary messages and then allows notifyMessageCount to
     * reach secretaryHandler.
     */
    private void initSecretary() {
        CommandClient.getInstance().sendCommandToServer(this.context.getPackageName(), new RegisterSecretaryCommand());
        this.secretaryReady = true;
    }

    /**
     * Hooks activity state changes and configuration changes. State 4 brings LaunchManager to the
     * foreground and tries to show the float window; 5 hides it after 200 ms; 6 is rechecked after
     * 200 ms before logging out and moving to the background; 7 hides it at once.
     */
    private void registerCallbacks() {
        ActivityStateManager.getInstance().addListener(new ActivityStateListener() {
            @Override
            public void onStateChanged(int state) {
                switch(state) {
                case 4:
                    // Only app types 0 and 1 track foreground state, and the isInBackground check
                    // keeps enterForeground from running twice in a row.
                    if (SdkManager.getAppTypeOf(SdkManager.this) == 0 || SdkManager.getAppTypeOf(SdkManager.this) == 1) {
                        if (SdkManager.getLaunchManager(SdkManager.this).isInBackground()) {
                            SdkManager.getLaunchManager(SdkManager.this).enterForeground();
                        }
                    }

                    // Tries to show the assist view; checkFloatWindow only shows it when the
                    // current state is 4, which holds here.
                    SdkManager.checkFloatWindowFor(SdkManager.this, StringDecryptor.decryptString(new byte[]{}, 16));
                    if (SdkManager.getAppTypeOf(SdkManager.this) == 0) {
                        SdkManager.getLaunchManager(SdkManager.this).onActivityResumed();
                    }
                    break;
                case 5:
                    // hideFloatWindowAfter only sends the hide when the state is not 4, so a quick
                    // return to state 4 keeps the view shown.
                    SdkManager.hideFloatWindowFor(SdkManager.this, 200L, StringDecryptor.decryptString(new byte[]{}, 81));
                    if (SdkManager.getAppTypeOf(SdkManager.this) == 0) {
                        SdkManager.getLaunchManager(SdkManager.this).onActivityPaused();
                    }
                    break;
                case 6:
                    // The 200 ms delay and the recheck of state 6 inside the Runnable mean a state
                    // that changes again within that time does not trigger the logout request
                    // (reason 20001) or the background switch.
                    SdkManager.getHandler(SdkManager.this).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (ActivityStateManager.getInstance().getState() == 6) {
                                SdkManager.this.requestLogout(20001);
                                if (SdkManager.getAppTypeOf(SdkManager.this) == 0 || SdkManager.getAppTypeOf(SdkManager.this) == 1) {
                                    if (!SdkManager.getLaunchManager(SdkManager.this).isInBackground()) {
                                        SdkManager.getLaunchManager(SdkManager.this).enterBackground();
                                    }
                                }
                            }

                        }
                    }, 200L);
                    break;
                case 7:
                    SdkManager.hideFloatWindowFor(SdkManager.this, 0L, StringDecryptor.decryptString(new byte[]{}, 126));
                    if (SdkManager.getAppTypeOf(SdkManager.this) == 0) {
                        SdkManager.getLaunchManager(SdkManager.this).onActivityPaused();
                    }
                }

            }
        });
        // Configuration changes reach the remote side only while checkServiceState(false) reports
        // state 0; that check shows no toast but can still post a session restart.
        this.context.registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration configuration) {
                if (SdkManager.checkServiceStateFor(SdkManager.this, false)) {
                    CommandClient.getInstance().sendCommandToServer(SdkManager.getContext(SdkManager.this).getPackageName(), new ConfigurationChangedCommand());
                }

            }

            @Override
            public void onLowMemory() {
            }
        });
    }

    /**
     * Fails every outstanding pay request with code -100 and empties payCallbacks, then, for a
     * plugin connector that is not an old version and while an activity is shown, tries the float
     * window again up to five times in total.
     */
    public void retryPendingOrders() {
        boolean hasActivity = false;
        if (ActivityStateManager.getInstance().getCurrentActivity() != null) {
            hasActivity = true;
        }

        // hasActivity is true only when ActivityStateManager has a current activity; the float
        // window retry needs it.
        String message = StringDecoder.decode(new byte[]{}, 50) + hasActivity;
        LOG.i(StringDecryptor.decryptString(new byte[]{}, 99), message);

        // Any exception thrown by a pay callback or the connector checks is caught and logged;
        // entries after the failing one are not notified and the map is not cleared in that case.
        try {
            for (Map.Entry<String, VivoPayCallback> entry : this.payCallbacks.entrySet()) {
                String transNo = entry.getKey();
                VivoPayCallback callback = entry.getValue();
                this.notifyPayResult(-100, (new OrderResultInfo.Builder()).transNo(transNo).build(), callback);
            }

            this.payCallbacks.clear();
            BaseConnector connector = this.stateManager.getConnector();
            if (connector instanceof PluginConnector && hasActivity && !((PluginConnector) connector).isOldVersion() && this.retryCount < 5) {
                ++this.retryCount;
                LOG.d(StringDecryptor.decryptString(new byte[]{}, 239), StringDecryptor.decryptString(new byte[]{}, 97));
                this.checkFloatWindow(StringDecoder.decode(new byte[]{}, 95));
            }
        } catch (Exception e) {
            String errorMessage = StringDecryptor.decryptString(new byte[]{}, 231) + e;
            LOG.e(StringDecryptor.decryptString(new byte[]{}, 3), errorMessage);
        }

    }

    /**
     * Only clears the context; afterwards checkServiceState throws and init can run again, because
     * init proceeds whenever context is null.
     */
    public void release() {
        this.context = null;
    }

    /**
     * Synchronized so concurrent first calls cannot create two managers.
     */
    public static synchronized SdkManager getInstance() {
        if (instance == null) {
            instance = new SdkManager();
        }

        return instance;
    }

    public static Activity setPendingActivity(SdkManager manager, Activity activity) {
        manager.pendingActivity = activity;
        return activity;
    }

    public static void showProgressOn(SdkManager manager, Activity activity) {
        manager.showProgress(activity);
    }

    public static VivoPayInfo setPendingPayInfo(SdkManager manager, VivoPayInfo info) {
        manager.pendingPayInfo = info;
        return info;
    }

    /**
     * Logs the key and drops its pay callback; removing a missing key does nothing.
     */
    private void removePayCallback(String key) {
        String message = StringDecoder.decode(new byte[]{}, 15) + key;
        LOG.d(StringDecryptor.decryptString(new byte[]{}, 231), message);
        this.payCallbacks.remove(key);
    }

    /**
     * Picks one of three ways to open the forum from the version code of one package and whether
     * the registry has an entry for the host package. With an entry and version 1540 or higher it
     * sends JumpIndirectCommand; with an entry and 600 to 1539 it jumps to a template target whose
     * placeholder becomes the host package; with no entry and 1500 or higher it uses jump type 2;
     * otherwise, for example an entry with version 599, it opens a client activity with jump type
     * 26.
     */
    private void jumpToForum() {
        int versionCode = Helpers.getAppVersionCode(this.context, StringDecoder.decode(new byte[]{}, 36));
        boolean hasEntry;
        if (ReportRegistry.getInstance().getEntryForPackage(this.hostPackage) != null) {
            hasEntry = true;
        } else {
            hasEntry = false;
        }

        if (hasEntry && versionCode >= 600) {
            if (versionCode >= 1540) {
                JumpIndirectCommand command = new JumpIndirectCommand();
                command.setParams(VivoConstants.JumpType.FORUM);
                CommandClient.getInstance().sendCommandToServer(this.hostPackage, command);
            } else {
                HashMap params = new HashMap();
                params.put(StringDecryptor.decryptString(new byte[]{}, 124), StringDecryptor.decryptString(new byte[]{}, 173));
                params.put(StringDecryptor.decryptString(new byte[]{}, 224), StringDecoder.decode(new byte[]{}, 56));
                String packageName = this.hostPackage;
                // The fixed target template gets its placeholder replaced by the host package
                // name, so the jump is bound to this app.
                String target = StringDecryptor.decryptString(new byte[]{}, 13).replace(StringDecoder.decode(new byte[]{}, 89), packageName);
                JumpUtils.jumpTo(this.getTopActivity(), target, this.hostPackage, params);
            }
        } else if (!hasEntry && versionCode >= 1500) {
            HashMap params = new HashMap();
            String flag = String.valueOf(true);
            params.put(StringDecoder.decode(new byte[]{}, 78), flag);
            JumpUtils.jumpTo(this.getTopActivity(), 2, this.hostPackage, params);
        } else {
            HashMap params = new HashMap();
            String jumpType = String.valueOf(26);
            params.put(StringDecryptor.decryptString(new byte[]{}, 103), jumpType);
            String flag = String.valueOf(true);
            params.put(StringDecoder.decode(new byte[]{}, 113), flag);
            Activity activity = this.getTopActivity();
            String packageName = this.context.getPackageName();
            JumpUtils.jumpToClientActivity(activity, StringDecoder.decode(new byte[]{}, 195), packageName, params);
        }

    }

    /**
     * Withhold payment needs a non-empty cp agreement number; it flags the info and reuses
     * payWithOrder, which also requires a cp order number. A missing agreement number fails the
     * callback with -1 at once.
     */
    public void payWithHold(Activity activity, VivoPayInfo info, VivoPayCallback callback) {
        if (info != null && !TextUtils.isEmpty(info.getCpAgreementNo())) {
            info.setWithHoldPay(true);
            this.payWithOrder(activity, info, callback);
        } else {
            this.notifyPayResult(-1, OrderResultInfo.fromOrderResultInfo(info), callback);
        }

    }

    /**
     * Called with the session result code. If SdkInitializer is disabled, the code is only stored
     * as the SDK type. Otherwise only code 0 does anything: it sets up the registry and
     * CommandClient, sends launch and reconnect commands, restores a stored login, starts
     * LaunchManager for app types 0 and 1, registers the shutdown hook, shows the float window and
     * replays any pending request.
     */
    public void onInitialized(int code) {
        String part1 = StringDecryptor.decryptString(new byte[]{}, 167);
        String part2 = StringDecryptor.decryptString(new byte[]{}, 108);
        String connectorText = String.valueOf(this.stateManager.getConnector());
        String part3 = StringDecryptor.decryptString(new byte[]{}, 90);
        String message = part1 + code + part2 + connectorText + part3 + this.getAppType() + StringDecryptor.decryptString(new byte[]{}, 111) + "4771" + StringDecoder.decode(new byte[]{}, 180) + StringDecryptor.decryptString(new byte[]{}, 22) + StringDecoder.decode(new byte[]{}, 198) + this.hostPackage;
        LOG.i(StringDecryptor.decryptString(new byte[]{}, 230), message);
        if (!SdkInitializer.getInstance().isEnabled()) {
            LOG.i(StringDecryptor.decryptString(new byte[]{}, 68), StringDecryptor.decryptString(new byte[]{}, 118));
            SdkInitializer.getInstance().setSdkType(code);
        } else if (code == 0) {
            Context currentContext = this.context;
            // A released manager has no context, so a late 0 result is ignored instead of building
            // commands without a package name.
            if (currentContext == null) {
                return;
            }

            ReportRegistry.getInstance().init(currentContext);
            CommandClient.getInstance().init(this.context);
            // CommandClient must be initialized and told about the current connector before the
            // sendCommandToServer calls below.
            CommandClient.getInstance().onInvokerChanged(this.stateManager.getConnector());
            ClientLaunchCommand launchCommand = new ClientLaunchCommand();
            launchCommand.setParams(ChannelInfoManager.getInstance().getChannelId(), Helpers.formatPackageVersion(this.context));
            CommandClient.getInstance().sendCommandToServer(this.context.getPackageName(), launchCommand);
            CommandClient.getInstance().sendCommandToServer(this.context.getPackageName(), new ClientReconnectRemoteCommand());
            // When the registry already holds an entry for this package, the remote side is asked
            // to restore that login; for a sub-account the parent entry, looked up by parent id,
            // is added when it exists.
            ReportEntry entry = ReportRegistry.getInstance().getEntryForPackage(this.context.getPackageName());
            if (entry != null) {
                String entryMessage = StringDecryptor.decryptString(new byte[]{}, 113) + entry.getOpenId();
                LOG.d(StringDecryptor.decryptString(new byte[]{}, 164), entryMessage);
                RestoreLoginStateCommand restoreCommand = new RestoreLoginStateCommand();
                restoreCommand.setCommandPrams(entry);
                if (entry.isSubAccount()) {
                    ReportEntry parentEntry = ReportRegistry.getInstance().getEntryByKey(entry.getParentId());
                    if (parentEntry != null) {
                        String parentMessage = StringDecoder.decode(new byte[]{}, 116) + parentEntry.getOpenId();
                        LOG.d(StringDecoder.decode(new byte[]{}, 36), parentMessage);
                        restoreCommand.addParentParam(parentEntry);
                    }
                }

                CommandClient.getInstance().sendCommandToServer(this.context.getPackageName(), restoreCommand);
            }

            // PayProcessor learns of the client launch and stored cookies are cleared before the
            // session resumes.
            this.serviceHelper.onClientLaunch();
            PayReporter.clearCookies(this.context);
            if (this.appType == 0 || this.appType == 1) {
                this.launchManager.start();
            }

            // The Thread is built only once, but addShutdownHook is called on every 0 result; the
            // runtime rejects an already registered hook with IllegalArgumentException, which the
            // catch turns into a log line.
            if (this.shutdownThread == null) {
                this.shutdownThread = ThreadUtils.sThreadFactory.newThread(new Runnable() {
                    @Override
                    public void run() {
                        LOG.i(StringDecoder.decode(new byte[]{}, 90), StringDecryptor.decryptString(new byte[]{}, 163));
                        SdkManager manager = SdkManager.this;
                        SdkManager.hideAssistViewFor(manager, SdkManager.getHostPackage(manager), 0L, StringDecoder.decode(new byte[]{}, 207));
                    }
                });
            }

            try {
                Runtime.getRuntime().addShutdownHook(this.shutdownThread);
            } catch (Exception e) {
                LOG.e(StringDecoder.decode(new byte[]{}, 52), StringDecoder.decode(new byte[]{}, 115), e);
            }

            this.checkFloatWindow(StringDecoder.decode(new byte[]{}, 25));
            // Resume the action that was queued while the service was not yet available.
            if (this.pendingAction == 0) {
                // The progress dialog shown when the request was deferred is dismissed before
                // replay; dismissProgress skips a null or finishing activity.
                this.dismissProgress(this.pendingActivity);
                if (this.pendingActivity != null) {
                    this.openAccountCenter(this.pendingActivity);
                }
            } else if (this.pendingAction == 1) {
                this.dismissProgress(this.pendingActivity);
                if (this.pendingActivity != null && this.pendingPayInfo != null && this.pendingPayCallback != null) {
                    this.startPay(this.pendingActivity, this.pendingPayInfo, this.pendingPayCallback);
                    this.pendingActivity = null;
                    this.pendingPayInfo = null;
                    this.pendingPayCallback = null;
                }
            } else if (this.pendingAction == 2) {
                this.dismissProgress(this.pendingActivity);
                if (this.pendingActivity != null && this.pendingPayInfo != null && this.pendingPayCallback != null) {
                    this.startPayWithMode(this.pendingActivity, this.pendingPayInfo, this.pendingPayCallback, this.pendingPayMode);
                }
            } else if (this.pendingAction == 3) {
                this.dismissProgress(this.pendingActivity);
                if (this.pendingActivity != null && this.pendingRechargeInfo != null && this.pendingPayCallback != null) {
                    this.startRecharge(this.pendingActivity, this.pendingRechargeInfo, this.pendingPayCallback);
                }
            } else if (this.pendingAction == 4) {
                this.dismissProgress(this.pendingActivity);
                if (this.pendingActivity != null && this.pendingLoginAccount != null) {
                    this.registerLogin(this.pendingActivity, this.pendingLoginAccount, this.pendingLoginTicket, this.pendingLoginNick, this.pendingLoginExtra);
                }
            } else if (this.pendingAction == 5) {
                this.dismissProgress(this.pendingActivity);
                if (this.pendingActivity != null && this.pendingSignInfo != null && this.pendingSignCallback != null) {
                    this.startSign(this.pendingActivity, this.pendingSignInfo, this.pendingSignCallback);
                    this.pendingActivity = null;
                    this.pendingSignInfo = null;
                    this.pendingSignCallback = null;
                }
            } else if (this.pendingAction == 6) {
                this.initPayModule();
            }

        }
    }

    /**
     * Asks MissOrderManager on the main thread to query missed orders and reports the event; the
     * message argument is not used. Requires registerMissOrderHandler to have enabled the pay
     * module, and throws if payEnabled is set while payClient is still null.
     */
    public void notifyPayClient(String message) {
        if (!this.payEnabled) {
            LOG.e(StringDecoder.decode(new byte[]{}, 146), StringDecryptor.decryptString(new byte[]{}, 135));
        } else if (this.payClient == null) {
            throw new RuntimeException(StringDecryptor.decryptString(new byte[]{}, 70));
        } else {
            this.postToHandler(new Runnable() {
                @Override
                public void run() {
                    SdkManager.getPayClient(SdkManager.this).queryMissOrders();
                }
            });
            Context reportContext = this.context;
            String[] params = new String[]{StringDecoder.decode(new byte[]{}, 83)};
            PayReporter.reportEvent(reportContext, StringDecoder.decode(new byte[]{}, 225), params);
        }
    }

    /**
     * App types 0 and 2 only give PayProcessor an onResume. Other types send
     * ClientRequestLogoutCommand with the reason code, unless the client version is below 1500 and
     * the registry has no entry for this package. Reason codes seen in this class are 20000 on
     * exit, 20001 after state 6 and 20002 when the secretary closes.
     */
    public void requestLogout(int reason) {
        if (this.appType == 0 || this.appType == 2) {
            if (this.serviceHelper != null) {
                this.serviceHelper.onResume();
            }

        } else if (this.context != null) {
            boolean hasEntry = false;
            if (ReportRegistry.getInstance().getEntryForPackage(this.context.getPackageName()) != null) {
                hasEntry = true;
            }

            String message = StringDecryptor.decryptString(new byte[]{}, 43) + reason + StringDecoder.decode(new byte[]{}, 70) + hasEntry;
            LOG.i(StringDecoder.decode(new byte[]{}, 232), message);
            // Example: version 1400 with no entry returns early; version 1400 with an entry, or
            // any version of 1500 or higher, sends the command.
            if (1500 > Helpers.getAppVersionCode(this.context, StringDecryptor.decryptString(new byte[]{}, 173)) && !hasEntry) {
                return;
            }

            ClientRequestLogoutCommand command = new ClientRequestLogoutCommand();
            command.setCommandParams(reason);
            CommandClient.getInstance().sendCommandToServer(this.context.getPackageName(), command);
        }

    }

    /**
     * Null before init, because stateManager is only created there.
     */
    public BaseConnector getCurrentState() {
        return this.stateManager == null ? null : this.stateManager.getConnector();
    }

    public Activity getTopActivity() {
        return ActivityStateManager.getInstance().getCurrentActivity();
    }

    /**
     * Restarts the session unless it already reports state 0, the usable state; before init
     * nothing happens.
     */
    public void refreshState() {
        if (this.stateManager != null) {
            if (this.stateManager.getState() == 0) {
                LOG.d(StringDecryptor.decryptString(new byte[]{}, 112), StringDecryptor.decryptString(new byte[]{}, 31));
            } else {
                this.stateManager.start();
            }
        }

    }

    public boolean getSelfCheck() {
        return this.selfCheck;
    }

    /**
     * Runs on the main handler and sends ShowSecretaryCommand only when the service is usable
     * (checked without a toast) and PayProcessor reports order ability.
     */
    public void showSecretary() {
        this.postToHandler(new Runnable() {
            @Override
            public void run() {
                if (SdkManager.checkServiceStateFor(SdkManager.this, false)) {
                    boolean enabled = SdkManager.getServiceHelper(SdkManager.this).hasOrderAbility();
                    if (enabled) {
                        ShowSecretaryCommand command = new ShowSecretaryCommand();
                        CommandClient.getInstance().sendCommandToServer(SdkManager.getHostPackage(SdkManager.this), command);
                    }

                }
            }
        });
    }

    public void onSecretaryClosed() {
        this.requestLogout(20002);
    }

    /**
     * Goes through checkFloatWindow, which sends the show command only when its entry, version and
     * state checks pass.
     */
    public void showFloatWindow() {
        this.checkFloatWindow(StringDecoder.decode(new byte[]{}, 218));
    }

    /**
     * Despite its name this also calls checkFloatWindow, which can show the assist view while the
     * activity state is 4; it sends no hide command.
     */
    public void hideFloatWindow() {
        this.checkFloatWindow(StringDecoder.decode(new byte[]{}, 122));
    }

    public static VivoExitCallback setExitCallback(SdkManager manager, VivoExitCallback callback) {
        manager.exitCallback = callback;
        return callback;
    }

    public static void logPayInfoOn(SdkManager manager, VivoPayInfo info) {
        manager.logPayInfo(info);
    }

    public static void dismissProgressOn(SdkManager manager, Activity activity) {
        manager.dismissProgress(activity);
    }

    public static HashSet setAccountCallbacks(SdkManager manager, HashSet callbacks) {
        manager.accountCallbacks = callbacks;
        return callbacks;
    }

    public static int setPendingAction(SdkManager manager, int action) {
        manager.pendingAction = action;
        return action;
    }

    private int getAppType() {
        return this.appType;
    }

    /**
     * An order without a cp order number is failed at once with -1; otherwise it is marked as
     * pushed by the SDK and handed to startPay.
     */
    public void payWithOrder(Activity activity, VivoPayInfo info, VivoPayCallback callback) {
        if (info != null && !TextUtils.isEmpty(info.getCpOrderNo())) {
            info.setPushBySdk(true);
            this.startPay(activity, info, callback);
        } else {
            this.notifyPayResult(-1, OrderResultInfo.fromOrderResultInfo(info), callback);
        }

    }

    public static VivoCommunityCallback setCommunityCallback(SdkManager manager, VivoCommunityCallback callback) {
        manager.communityCallback = callback;
        return callback;
    }

    /**
     * Sent only when the service is usable and PayProcessor's pay ability check passes; otherwise
     * a warning is logged. The level is passed through unchanged.
     */
    public void showCoolLight(final int level) {
        this.postToHandler(new Runnable() {
            @Override
            public void run() {
                if (SdkManager.isAvailable(SdkManager.this)) {
                    boolean supported = SdkManager.getServiceHelper(SdkManager.this).hasPayAbilityCheck();
                    if (supported) {
                        ShowCoolLightCommand command = new ShowCoolLightCommand();
                        command.setLevel(level);
                        CommandClient.getInstance().sendCommandToServer(SdkManager.getContext(SdkManager.this).getPackageName(), command);
                    } else {
                        LOG.w(StringDecryptor.decryptString(new byte[]{}, 136), StringDecoder.decode(new byte[]{}, 95));
                    }

                }
            }
        });
    }

    /**
     * A null activity is ignored. When usable, it refreshes channel info and, if PayProcessor
     * allows it for this app type, sends jump type 2 with a flag and the stored user id. Otherwise
     * it records pendingAction 0 with the activity and shows the progress dialog.
     */
    public void openAccountCenter(final Activity activity) {
        if (activity != null) {
            this.postToHandler(new Runnable() {
                @Override
                public void run() {
                    if (SdkManager.isAvailable(SdkManager.this)) {
                        ChannelInfoManager.getInstance().requestChannelInfo();
                        SdkManager.setPendingAction(SdkManager.this, -1);
                        if (SdkManager.getServiceHelper(SdkManager.this).canOpenAccountCenter(activity, SdkManager.getAppTypeOf(SdkManager.this))) {
                            HashMap params = new HashMap();
                            String flag = String.valueOf(false);
                            params.put(StringDecryptor.decryptString(new byte[]{}, 148), flag);
                            String userId = AccountStore.getInstance(SdkManager.getContext(SdkManager.this)).getUserId();
                            params.put(StringDecoder.decode(new byte[]{}, 50), userId);
                            // A per-package boolean in SettingsStore, keyed by the activity's
                            // package name and defaulting to false, adds one more true flag to the
                            // jump parameters.
                            if (SettingsStore.getInstance(activity).getBoolean(activity.getPackageName(), false)) {
                                LOG.i(StringDecryptor.decryptString(new byte[]{}, 229), StringDecoder.decode(new byte[]{}, 62));
                                String enabled = String.valueOf(true);
                                params.put(StringDecoder.decode(new byte[]{}, 212), enabled);
                            }

                            Context reportContext = SdkManager.getContext(SdkManager.this);
                            String[] reportParams = new String[]{StringDecoder.decode(new byte[]{}, 131)};
                            PayReporter.reportEvent(reportContext, StringDecoder.decode(new byte[]{}, 221), reportParams);
                            JumpCommand command = new JumpCommand(activity, 2, params);
                            CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), command);
                        }
                    } else {
                        SdkManager.setPendingAction(SdkManager.this, 0);
                        SdkManager.setPendingActivity(SdkManager.this, activity);
                        SdkManager.showProgressOn(SdkManager.this, activity);
                        LOG.i(StringDecoder.decode(new byte[]{}, 25), StringDecryptor.decryptString(new byte[]{}, 152));
                    }

                }
            });
        }

    }

    /**
     * Before initSecretary has run, the count is dropped with an error log rather than reaching
     * secretaryHandler.
     */
    public void notifyMessageCount(int count) {
        if (!this.secretaryReady) {
            LOG.e(StringDecoder.decode(new byte[]{}, 26), StringDecryptor.decryptString(new byte[]{}, 9));
        } else {
            this.secretaryHandler.onMessageCountChanged(count);
        }

    }

    public static Map getPayParams(SdkManager manager, VivoPayInfo info) {
        return manager.buildPayParams(info);
    }

    /**
     * Same as payWithOrder: a cp order number is required.
     */
    public void pay(Activity activity, VivoPayInfo info, VivoPayCallback callback) {
        this.payWithOrder(activity, info, callback);
    }

    /**
     * The logout request (reason 20000) is sent before the game's exit confirmation, and the
     * callback is cleared so a repeated confirmation does not call it twice. PayProcessor is
     * resumed even when no exit callback was waiting.
     */
    public void onExitConfirmed(String message) {
        String logMessage = StringDecryptor.decryptString(new byte[]{}, 233) + message;
        LOG.d(StringDecoder.decode(new byte[]{}, 21), logMessage);
        if (this.exitCallback != null) {
            this.requestLogout(20000);
            this.exitCallback.onExitConfirm();
            this.exitCallback = null;
        }

        if (this.serviceHelper != null) {
            this.serviceHelper.onResume();
        }

    }

    public static VivoPayCallback setPendingPayCallback(SdkManager manager, VivoPayCallback callback) {
        manager.pendingPayCallback = callback;
        return callback;
    }

    /**
     * Same cp order number rule as payWithOrder, but the mode goes on to startPayWithMode.
     */
    public void payWithMode(Activity activity, VivoPayInfo info, VivoPayCallback callback, int mode) {
        if (info != null && !TextUtils.isEmpty(info.getCpOrderNo())) {
            info.setPushBySdk(true);
            this.startPayWithMode(activity, info, callback, mode);
        } else {
            this.notifyPayResult(-1, OrderResultInfo.fromOrderResultInfo(info), callback);
        }

    }

    public static int setPendingPayFlag(SdkManager manager, int mode) {
        manager.pendingPayMode = mode;
        return mode;
    }

    /**
     * Fills identity fields before building the pay parameter map. App type 1 copies uid, external
     * uid and token from the registry entry for the host package, and the open id only when that
     * entry exists; app type 2 copies the external uid into uid; other types only log. The open
     * id, possibly null, is then added to the map.
     */
    private Map<String, String> buildPayParams(VivoPayInfo info) {
        String openId = null;
        if (this.getAppType() == 1) {
            ReportEntry entry = ReportRegistry.getInstance().getEntryForPackage(this.hostPackage);
            if (entry != null) {
                openId = entry.getOpenId();
                info.setUid(entry.getUid());
                info.setExtUid(entry.getOpenId());
                info.setToken(entry.getToken());
            }
        } else if (this.getAppType() == 2) {
            info.setUid(info.getExtUid());
        } else {
            LOG.e(StringDecoder.decode(new byte[]{}, 213), StringDecoder.decode(new byte[]{}, 245));
        }

        Map<String, String> params = info.toMapParams();
        params.put(StringDecryptor.decryptString(new byte[]{}, 83), openId);
        return params;
    }

    private String readHostPackage() {
        return this.hostPackage;
    }

    public static SignPayInfo setPendingSignInfo(SdkManager manager, SignPayInfo info) {
        manager.pendingSignInfo = info;
        return info;
    }

    /**
     * Codes 0 and 1 are reported to account callbacks as a logout carrying that code and store
     * false in the login flag; any other code only resumes PayProcessor. In every case the remote
     * assist view is asked to hide without delay.
     */
    public void onSignFinished(int code) {
        String message = StringDecryptor.decryptString(new byte[]{}, 226) + code;
        LOG.i(StringDecoder.decode(new byte[]{}, 203), message);
        if (code != 0 && code != 1) {
            if (this.serviceHelper != null) {
                this.serviceHelper.onResume();
            }
        } else {
            this.saveLoginState(2, null, code);
        }

        this.hideAssistView(this.context.getPackageName(), 0L, StringDecryptor.decryptString(new byte[]{}, 168));
    }

    public static SignPayResultCallback setPendingSignCallback(SdkManager manager, SignPayResultCallback callback) {
        manager.pendingSignCallback = callback;
        return callback;
    }

    /**
     * Post-increment, so this returns the value before the increment; nothing here synchronizes
     * it.
     */
    public static int nextRequestSeq() {
        return requestSeq++;
    }

    /**
     * Without an agreement number nothing is delivered. The result code string becomes an int; an
     * empty or non-numeric code, such as "abc", stays -100, while "0" gives 0. The callback is
     * removed as it is read, so a second result for the same agreement is dropped.
     */
    public void onSignPayDone(String resultCode, String message, String agreementNo) {
        String logMessage = StringDecryptor.decryptString(new byte[]{}, 224) + resultCode + StringDecoder.decode(new byte[]{}, 61) + message + StringDecoder.decode(new byte[]{}, 26) + agreementNo;
        LOG.d(StringDecryptor.decryptString(new byte[]{}, 74), logMessage);
        if (!TextUtils.isEmpty(agreementNo)) {
            int code = -100;

            try {
                if (!TextUtils.isEmpty(resultCode)) {
                    code = Integer.valueOf(resultCode);
                }
            } catch (NumberFormatException e) {
                String errorMessage = e.toString();
                LOG.i(StringDecryptor.decryptString(new byte[]{}, 204), errorMessage);
            }

            SignPayResultCallback callback = this.signCallbacks.remove(agreementNo);
            if (callback != null) {
                callback.onSignPayResult(code, message);
            }
        }

    }

    public static VivoRechargeInfo setPendingRechargeInfo(SdkManager manager, VivoRechargeInfo info) {
        manager.pendingRechargeInfo = info;
        return info;
    }

    /**
     * AccountStore is fetched with the current context, so this needs init to have run.
     */
    public String getUserId() {
        return AccountStore.getInstance(this.context).getUserId();
    }

    public static void hideAssistViewFor(SdkManager manager, String packageName, long delay, String reason) {
        manager.hideAssistView(packageName, delay, reason);
    }

    /**
     * One-shot: the stored callback receives the status once and is cleared, so later statuses are
     * dropped until queryVibrateStatus sets a new callback.
     */
    public void onVibrateStatus(int status) {
        if (this.vibrateStatusCallback != null) {
            this.vibrateStatusCallback.onReceivedVibrateStatus(status);
            this.vibrateStatusCallback = null;
        }

    }

    public static void checkFloatWindowFor(SdkManager manager, String reason) {
        manager.checkFloatWindow(reason);
    }

    public static void hideFloatWindowFor(SdkManager manager, long delay, String reason) {
        manager.hideFloatWindowAfter(delay, reason);
    }

    public static boolean checkServiceStateFor(SdkManager manager, boolean showToast) {
        return manager.checkServiceState(showToast);
    }

    public void clearPluginListener() {
        this.pluginVibrateListener = null;
    }

    public static VivoRealNameInfoCallback setRealNameInfoCallback(SdkManager manager, VivoRealNameInfoCallback callback) {
        manager.realNameInfoCallback = callback;
        return callback;
    }

    public static VibrateStatusCallback setVibrateStatusCallback(SdkManager manager, VibrateStatusCallback callback) {
        manager.vibrateStatusCallback = callback;
        return callback;
    }

    /**
     * Shows a toast when the service is not ready; used by the public request paths.
     */
    private boolean checkAvailable() {
        return this.checkServiceState(true);
    }

    /**
     * Delivers raw order results to MissOrderManager only once initPayModule has created it;
     * before that they are dropped.
     */
    public void sendToPayClient(String result) {
        if (this.payClient != null) {
            this.payClient.processOrderResults(result);
        }

    }

    /**
     * Runs only once while a context is held; a second call logs a warning and changes nothing.
     * The application context is stored, configInfo is read directly and so must not be null, and
     * the session controller starts right away only when SdkInitializer is enabled.
     */
    public void init(Context appContext, String appId, boolean debug, VivoConfigInfo configInfo) {
        if (this.context != null) {
            LOG.w(StringDecryptor.decryptString(new byte[]{}, 127), StringDecryptor.decryptString(new byte[]{}, 188));
        } else {
            this.context = appContext.getApplicationContext();
            this.initialized = true;
            SdkConfig.getInstance().init(appContext, appId, configInfo);
            this.selfCheck = configInfo.isSelfCheck();
            this.appType = configInfo.getAppType();
            this.hostPackage = this.context.getPackageName();
            String message = StringDecoder.decode(new byte[]{}, 40) + this.hostPackage;
            LOG.i(StringDecryptor.decryptString(new byte[]{}, 71), message);
            // Built on the main looper, so every Runnable posted by postToHandler or showProgress
            // runs on the UI thread, one after another.
            this.handler = new Handler(this.context.getMainLooper());
            this.launchManager = new LaunchManager(this.context, this.appType);
            // The receiver needs context and handler set, and fires refreshTask, which needs
            // stateManager and serviceHelper, so those are built just after.
            this.registerPackageReceiver();
            this.serviceHelper = new PayProcessor(this.context);
            this.stateManager = new SessionController(this.context, appId, this.appType);
            if (SdkInitializer.getInstance().isEnabled()) {
                this.stateManager.start();
            }

            this.registerCallbacks();
        }
    }

    /**
     * One-shot like onExitConfirmed but without the logout request or PayProcessor resume.
     */
    public void onExitCancelled(String message) {
        String logMessage = StringDecoder.decode(new byte[]{}, 94) + message;
        LOG.d(StringDecoder.decode(new byte[]{}, 89), logMessage);
        if (this.exitCallback != null) {
            this.exitCallback.onExitCancel();
            this.exitCallback = null;
        }

    }

    private void logPayInfo(VivoPayInfo info) {
        String message = StringDecoder.decode(new byte[]{}, 35) + info;
        LOG.d(StringDecoder.decode(new byte[]{}, 73), message);
    }

    public void onSecretaryEnabled(boolean enabled, int reason) {
        if (this.secretaryHandler != null) {
            this.secretaryHandler.onSecretaryEnable(enabled, reason);
        }

    }

    /**
     * Shows a non-cancelable dialog on a live activity and replaces any earlier dialog reference.
     * After 3 s it dismisses the dialog for that activity and shows a toast if the session still
     * does not report state 0, so a deferred request that never becomes available gives visible
     * feedback.
     */
    private void showProgress(final Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            this.progressDialog = new ProgressDialog(activity);
            this.progressDialog.setCanceledOnTouchOutside(false);
            this.progressDialog.setCancelable(false);
            this.progressDialog.setMessage(ResourceText.getString(StringDecryptor.decryptString(new byte[]{}, 185)));
            if (!this.progressDialog.isShowing()) {
                this.progressDialog.show();
            }

            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SdkManager.dismissProgressOn(SdkManager.this, activity);
                    if (SdkManager.getStateManager(SdkManager.this) != null && SdkManager.getStateManager(SdkManager.this).getState() != 0) {
                        Toast.makeText(SdkManager.getContext(SdkManager.this), ResourceText.getString(StringDecoder.decode(new byte[]{}, 2)), Toast.LENGTH_SHORT).show();
                    }

                }
            }, 3000L);
        }

    }

    /**
     * Sent on the main thread only when the service is usable and PayProcessor's pay ability check
     * passes; the same check gates cancelVibrate, showCoolLight and queryVibrateStatus.
     */
    public void vibrate(final int effectId) {
        this.postToHandler(new Runnable() {
            @Override
            public void run() {
                if (SdkManager.isAvailable(SdkManager.this)) {
                    boolean supported = SdkManager.getServiceHelper(SdkManager.this).hasPayAbilityCheck();
                    if (supported) {
                        GameVibrateCommand command = new GameVibrateCommand();
                        command.setEffectID(effectId);
                        CommandClient.getInstance().sendCommandToServer(SdkManager.getContext(SdkManager.this).getPackageName(), command);
                    } else {
                        LOG.w(StringDecryptor.decryptString(new byte[]{}, 68), StringDecoder.decode(new byte[]{}, 28));
                    }

                }
            }
        });
    }

    public void cancelVibrate() {
        this.postToHandler(new Runnable() {
            @Override
            public void run() {
                if (SdkManager.isAvailable(SdkManager.this)) {
                    boolean supported = SdkManager.getServiceHelper(SdkManager.this).hasPayAbilityCheck();
                    if (supported) {
                        CancelVibrateCommand command = new CancelVibrateCommand();
                        CommandClient.getInstance().sendCommandToServer(SdkManager.getContext(SdkManager.this).getPackageName(), command);
                    } else {
                        LOG.w(StringDecoder.decode(new byte[]{}, 47), StringDecryptor.decryptString(new byte[]{}, 94));
                    }

                }
            }
        });
    }

    /**
     * Forwards a plugin result to the listener set by bindPluginListener; nothing happens after
     * clearPluginListener.
     */
    public void notifyPluginResult(int result) {
        if (this.pluginVibrateListener != null) {
            this.pluginVibrateListener.onResult(result);
        }

    }

    /**
     * An incompatible PayProcessor version reports the event and disables the pay module. A
     * missing context or null handler throws. When usable, the first handler is kept even if a new
     * one is passed, and the pay module is set up at once; otherwise the handler is stored
     * (replacing an older one) with pendingAction 6 for onInitialized(0).
     */
    public void registerMissOrderHandler(Context callerContext, MissOrderEventHandler handler) {
        if (!this.serviceHelper.hasCompatibleVersion(callerContext)) {
            Context reportContext = this.context;
            String[] params = new String[0];
            PayReporter.reportEvent(reportContext, StringDecryptor.decryptString(new byte[]{}, 20), params);
            this.payEnabled = false;
            LOG.e(StringDecryptor.decryptString(new byte[]{}, 177), StringDecryptor.decryptString(new byte[]{}, 59));
        } else if (this.context == null) {
            throw new RuntimeException(StringDecryptor.decryptString(new byte[]{}, 206));
        } else if (handler == null) {
            throw new RuntimeException(StringDecoder.decode(new byte[]{}, 198));
        } else {
            if (this.checkAvailable()) {
                this.pendingAction = -1;
                if (this.missOrderHandler == null) {
                    this.missOrderHandler = handler;
                }

                this.initPayModule();
            } else {
                this.pendingAction = 6;
                this.missOrderHandler = handler;
                LOG.i(StringDecryptor.decryptString(new byte[]{}, 151), StringDecryptor.decryptString(new byte[]{}, 214));
            }

        }
    }

    /**
     * Posts the completed trans numbers to MissOrderManager and reports them joined by a
     * separator, e.g. ["a","b","c"] becomes "a", separator, "b", separator, "c" with no trailing
     * separator. An empty or null list, or a disabled pay module, only logs; payEnabled with no
     * payClient throws.
     */
    public void joinAndReport(final List<String> transNos) {
        if (transNos != null && !transNos.isEmpty()) {
            if (!this.payEnabled) {
                LOG.e(StringDecryptor.decryptString(new byte[]{}, 64), StringDecryptor.decryptString(new byte[]{}, 72));
            } else if (this.payClient == null) {
                throw new RuntimeException(StringDecryptor.decryptString(new byte[]{}, 224));
            } else {
                this.postToHandler(new Runnable() {
                    @Override
                    public void run() {
                        SdkManager.getPayClient(SdkManager.this).sendCompleteOrders(transNos);
                    }
                });
                StringBuilder builder = new StringBuilder();

                for (int i = 0; i < transNos.size(); ++i) {
                    builder.append(transNos.get(i));
                    if (i < transNos.size() - 1) {
                        builder.append(StringDecryptor.decryptString(new byte[]{}, 140));
                    }
                }

                // The containment check runs on the calling thread right away, separately from the
                // posted send, and chooses which of two status strings goes into the report.
                boolean contained = this.payClient.containsAnyTransNo(transNos);
                if (!TextUtils.isEmpty(builder.toString())) {
                    String eventName = StringDecoder.decode(new byte[]{}, 16);
                    String status;
                    if (contained) {
                        status = StringDecryptor.decryptString(new byte[]{}, 46);
                    } else {
                        status = StringDecoder.decode(new byte[]{}, 151);
                    }

                    PayReporter.reportEvent(this.context, eventName, status, builder.toString());
                }

            }
        } else {
            LOG.e(StringDecoder.decode(new byte[]{}, 26), StringDecryptor.decryptString(new byte[]{}, 221));
        }
    }

    /**
     * Despite its name this records a login cancellation: saveLoginState with result 1 stores
     * false and calls onVivoAccountLoginCancel on each account callback, then reports an event.
     * The message argument is not used.
     */
    public void openForum(String message) {
        LOG.i(StringDecoder.decode(new byte[]{}, 254), StringDecryptor.decryptString(new byte[]{}, 190));
        this.saveLoginState(1, null, -1);
        Context reportContext = this.context;
        String[] params = new String[]{};
        PayReporter.reportEvent(reportContext, StringDecoder.decode(new byte[]{}, 34), params);
    }

    public void clearPayListener() {
        this.pluginPayListener = null;
    }

    /**
     * Stores the exit callback and, for a plugin connector that is not legacy, opens jump type 31
     * and waits for onExitConfirmed or onExitCancelled. A legacy plugin or any other connector
     * confirms exit immediately and clears the callback.
     */
    public void exit(final Activity activity, final VivoExitCallback callback) {
        if (activity != null) {
            this.postToHandler(new Runnable() {
                @Override
                public void run() {
                    SdkManager.setExitCallback(SdkManager.this, callback);
                    BaseConnector connector = SdkManager.getStateManager(SdkManager.this).getConnector();
                    if (connector instanceof PluginConnector) {
                        if (((PluginConnector) connector).isLegacyVersion()) {
                            SdkManager.getExitCallback(SdkManager.this).onExitConfirm();
                            SdkManager.setExitCallback(SdkManager.this, (VivoExitCallback) null);
                            return;
                        }

                        JumpCommand command = new JumpCommand(activity, 31, null);
                        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), command);
                    } else {
                        SdkManager.getExitCallback(SdkManager.this).onExitConfirm();
                        SdkManager.setExitCallback(SdkManager.this, (VivoExitCallback) null);
                    }

                }
            });
        }

    }

    /**
     * Reports the status and hands it to realNameCallback, then clears it; callers check that the
     * callback is non-null first.
     */
    private void notifyRealNameStatus(int status) {
        Context reportContext = this.context;
        String[] params = new String[]{String.valueOf(status)};
        PayReporter.reportEvent(reportContext, StringDecryptor.decryptString(new byte[]{}, 253), params);
        this.realNameCallback.onRealNameStatus(status);
        this.realNameCallback = null;
    }

    /**
     * The set is created and filled on the main thread, the same thread saveLoginState is expected
     * to run on for callbacks triggered by posted work; a null callback is ignored.
     */
    public void addAccountCallback(final Activity activity, final VivoAccountCallback callback) {
        if (callback != null) {
            this.postToHandler(new Runnable() {
                @Override
                public void run() {
                    if (SdkManager.getAccountCallbacks(SdkManager.this) == null) {
                        SdkManager.setAccountCallbacks(SdkManager.this, new HashSet());
                    }

                    SdkManager.getAccountCallbacks(SdkManager.this).add(callback);
                }
            });
        }

    }

    /**
     * For an old plugin connector the community callback gets (false, null, null) at once and is
     * cleared; otherwise the result arrives later through notifyCommunityResult. When the service
     * is unavailable only the toast is shown and the callback is not stored.
     */
    public void openCommunity(final VivoCommunityCallback callback) {
        if (this.context != null) {
            this.postToHandler(new Runnable() {
                @Override
                public void run() {
                    if (SdkManager.isAvailable(SdkManager.this)) {
                        SdkManager.setCommunityCallback(SdkManager.this, callback);
                        BaseConnector connector = SdkManager.getStateManager(SdkManager.this).getConnector();
                        if (connector instanceof PluginConnector && ((PluginConnector) connector).isOldVersion()) {
                            SdkManager.getCommunityCallback(SdkManager.this).onCommunityResult(false, null, null);
                            SdkManager.setCommunityCallback(SdkManager.this, (VivoCommunityCallback) null);
                            return;
                        }

                        RequestCommunityCommand command = new RequestCommunityCommand();
                        CommandClient.getInstance().sendCommandToServer(SdkManager.getContext(SdkManager.this).getPackageName(), command);
                    }

                }
            });
        }

    }

    /**
     * One-shot: cleared after delivery, so a repeated result is ignored.
     */
    public void notifyCommunityResult(boolean success, String result, String extra) {
        if (this.communityCallback != null) {
            this.communityCallback.onCommunityResult(success, result, extra);
            this.communityCallback = null;
        }

    }

    /**
     * Sent only when the service is usable; otherwise only the availability toast appears and the
     * role info is not kept for later.
     */
    public void reportRoleInfo(final VivoRoleInfo roleInfo) {
        if (this.context != null) {
            this.postToHandler(new Runnable() {
                @Override
                public void run() {
                    if (SdkManager.isAvailable(SdkManager.this)) {
                        RoleInfoReportCommand command = new RoleInfoReportCommand();
                        command.setCommandParams(roleInfo);
                        CommandClient.getInstance().sendCommandToServer(SdkManager.getContext(SdkManager.this).getPackageName(), command);
                    }
                }
            });
        }

    }

    /**
     * A null info or activity does nothing. App type 2 sets the registry's current account from
     * the external uid before posting. If usable and PayProcessor accepts the order, the callback
     * is stored under the callback key and a jump command is chosen; if not usable, the request is
     * kept as pendingAction 1.
     */
    public void startPay(final Activity activity, final VivoPayInfo info, final VivoPayCallback callback) {
        if (info != null) {
            if (activity != null) {
                if (this.appType == 2) {
                    ReportRegistry.getInstance().setCurrentAccount(info.getExtUid());
                }

                this.postToHandler(new Runnable() {
                    @Override
                    public void run() {
                        if (SdkManager.isAvailable(SdkManager.this)) {
                            SdkManager.setPendingAction(SdkManager.this, -1);
                            // Orders with a second number also need PayProcessor's pay version
                            // check; if it fails the method returns before any callback is stored
                            // or command sent.
                            if (info.hasSecondNum() && !SdkManager.getServiceHelper(SdkManager.this).checkPayVersion(activity)) {
                                return;
                            }

                            boolean started = SdkManager.getServiceHelper(SdkManager.this).startPay(activity, info, callback, SdkManager.getAppTypeOf(SdkManager.this));
                            if (started) {
                                SdkManager.triggerReport(SdkManager.this);
                                SdkManager.getPayCallbacks(SdkManager.this).put(info.getCallbackKey(), callback);
                                JumpCommand command = null;
                                int versionCode = Helpers.getAppVersionCode(SdkManager.getContext(SdkManager.this), StringDecoder.decode(new byte[]{}, 227));
                                // Route choice: withhold pay uses jump type 45 with the filled pay
                                // parameters; an order with neither external uid nor access open
                                // id uses type 27 after unit conversion for client versions below
                                // 1500 (plugin connector only) or type 39 otherwise; all others
                                // use type 3 with the filled pay parameters.
                                if (info.isWithHoldPay()) {
                                    command = new JumpCommand(activity, 45, SdkManager.getPayParams(SdkManager.this, info));
                                } else if (TextUtils.isEmpty(info.getExtUid()) && TextUtils.isEmpty(info.getAccessOpenid())) {
                                    if (versionCode < 1500) {
                                        info.unitConvert();
                                        BaseConnector connector = SdkManager.getStateManager(SdkManager.this).getConnector();
                                        if (connector instanceof PluginConnector) {
                                            ((PluginConnector) connector).registerClient(0);
                                            command = new JumpCommand(activity, 27, info.toMapParams());
                                        }
                                    } else {
                                        command = new JumpCommand(activity, 39, info.toMapParams());
                                    }
                                } else {
                                    if (versionCode < 1500) {
                                        int clientType;
                                        // For versions below 1500 with an account id, the plugin
                                        // connector is registered with the app type, or with 1
                                        // when the app type is -1.
                                        if (SdkManager.getAppTypeOf(SdkManager.this) != -1) {
                                            clientType = SdkManager.getAppTypeOf(SdkManager.this);
                                        } else {
                                            clientType = 1;
                                        }

                                        BaseConnector connector = SdkManager.getStateManager(SdkManager.this).getConnector();
                                        if (connector instanceof PluginConnector) {
                                            ((PluginConnector) connector).registerClient(clientType);
                                        }
                                    }

                                    Map params = SdkManager.getPayParams(SdkManager.this, info);
                                    command = new JumpCommand(activity, 3, params);
                                }

                                SdkManager.logPayInfoOn(SdkManager.this, info);
                                CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), command);
                                PayReporter.reportPayInfo(activity, info);
                            }
                        } else {
                            SdkManager.setPendingAction(SdkManager.this, 1);
                            SdkManager.setPendingActivity(SdkManager.this, activity);
                            SdkManager.setPendingPayInfo(SdkManager.this, info);
                            SdkManager.setPendingPayCallback(SdkManager.this, callback);
                            SdkManager.showProgressOn(SdkManager.this, activity);
                        }

                    }
                });
            }
        }
    }

    /**
     * Like startPay without the withhold route and the app type 2 account step, but PayProcessor's
     * startOrderJump also gets the mode and whether an external uid exists, and the mode is added
     * to the jump parameters. Deferred requests also store the mode for onInitialized(0).
     */
    public void startPayWithMode(final Activity activity, final VivoPayInfo info, final VivoPayCallback callback, final int mode) {
        if (info != null) {
            if (activity != null) {
                this.postToHandler(new Runnable() {
                    @Override
                    public void run() {
                        if (SdkManager.isAvailable(SdkManager.this)) {
                            SdkManager.setPendingAction(SdkManager.this, -1);
                            boolean hasExtUid = !TextUtils.isEmpty(info.getExtUid());

                            if (info.hasSecondNum() && !SdkManager.getServiceHelper(SdkManager.this).checkPayVersion(activity)) {
                                return;
                            }

                            boolean started = SdkManager.getServiceHelper(SdkManager.this).startOrderJump(activity, info, callback, mode, SdkManager.getAppTypeOf(SdkManager.this), hasExtUid);
                            if (started) {
                                SdkManager.triggerReport(SdkManager.this);
                                SdkManager.getPayCallbacks(SdkManager.this).put(info.getCallbackKey(), callback);
                                JumpCommand command = null;
                                // Without an account id, clients below 1500 get unit-converted
                                // info with jump type 27 (plugin connector only) and newer ones
                                // type 39; with an account id, the filled pay parameters go out as
                                // type 40 only for a plugin connector.
                                if (TextUtils.isEmpty(info.getExtUid()) && TextUtils.isEmpty(info.getAccessOpenid())) {
                                    int versionCode = Helpers.getAppVersionCode(SdkManager.getContext(SdkManager.this), StringDecryptor.decryptString(new byte[]{}, 120));
                                    if (versionCode < 1500) {
                                        info.unitConvert();
                                        Map<String, String> params = info.toMapParams();
                                        String modeText = String.valueOf(mode);
                                        params.put(StringDecoder.decode(new byte[]{}, 250), modeText);
                                        BaseConnector connector = SdkManager.getStateManager(SdkManager.this).getConnector();
                                        if (connector instanceof PluginConnector) {
                                            ((PluginConnector) connector).registerClient(0);
                                            command = new JumpCommand(activity, 27, params);
                                        }
                                    } else {
                                        Map<String, String> params = info.toMapParams();
                                        String modeText = String.valueOf(mode);
                                        params.put(StringDecoder.decode(new byte[]{}, 116), modeText);
                                        command = new JumpCommand(activity, 39, params);
                                    }
                                } else {
                                    BaseConnector connector = SdkManager.getStateManager(SdkManager.this).getConnector();
                                    Map params = SdkManager.getPayParams(SdkManager.this, info);
                                    String modeText = String.valueOf(mode);
                                    params.put(StringDecoder.decode(new byte[]{}, 62), modeText);
                                    if (connector instanceof PluginConnector) {
                                        command = new JumpCommand(activity, 40, params);
                                    }
                                }

                                SdkManager.logPayInfoOn(SdkManager.this, info);
                                CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), command);
                                PayReporter.reportPayInfo(activity, info);
                            }
                        } else {
                            SdkManager.setPendingAction(SdkManager.this, 2);
                            SdkManager.setPendingActivity(SdkManager.this, activity);
                            SdkManager.setPendingPayInfo(SdkManager.this, info);
                            SdkManager.setPendingPayCallback(SdkManager.this, callback);
                            SdkManager.setPendingPayFlag(SdkManager.this, mode);
                            SdkManager.showProgressOn(SdkManager.this, activity);
                        }

                    }
                });
            }
        }
    }

    /**
     * A null callback makes the call do nothing. A null info is answered with -3 immediately and a
     * null activity is ignored. On the main thread, failed validation answers -3, an unsupported
     * client version answers -1, and otherwise the callback is stored under the agreement number
     * before jump type 49 is sent. An unavailable service defers as pendingAction 5.
     */
    public void startSign(final Activity activity, final SignPayInfo info, final SignPayResultCallback callback) {
        if (callback != null) {
            if (info == null) {
                callback.onSignPayResult(-3, null);
            } else if (activity != null) {
                this.postToHandler(new Runnable() {
                    @Override
                    public void run() {
                        if (SdkManager.isAvailable(SdkManager.this)) {
                            SdkManager.setPendingAction(SdkManager.this, -1);
                            boolean valid = info.check();
                            if (!valid) {
                                String infoText = info.toString();
                                LOG.d(StringDecoder.decode(new byte[]{}, 55), infoText);
                                callback.onSignPayResult(-3, null);
                                return;
                            }

                            boolean supported = SdkManager.getServiceHelper(SdkManager.this).checkSignVersion(activity);
                            if (!supported) {
                                callback.onSignPayResult(-1, null);
                                return;
                            }

                            SdkManager.getSignCallbacks(SdkManager.this).put(info.getCpAgreementNo(), callback);
                            // An empty uid is filled from the host package's registry entry when
                            // one exists, so the jump carries the logged-in account.
                            if (TextUtils.isEmpty(info.getUid())) {
                                ReportEntry entry = ReportRegistry.getInstance().getEntryForPackage(SdkManager.getHostPackage(SdkManager.this));
                                if (entry != null) {
                                    info.setUid(entry.getUid());
                                }
                            }

                            JumpCommand command = new JumpCommand(activity, 49, info.toMapParams());
                            CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), command);
                        } else {
                            SdkManager.setPendingAction(SdkManager.this, 5);
                            SdkManager.setPendingActivity(SdkManager.this, activity);
                            SdkManager.setPendingSignInfo(SdkManager.this, info);
                            SdkManager.setPendingSignCallback(SdkManager.this, callback);
                            SdkManager.showProgressOn(SdkManager.this, activity);
                        }

                    }
                });
            }
        }
    }

    /**
     * Gives the recharge a new trans number from nextRequestSeq and stores the callback under it.
     * Clients below version 622 are answered with -1 at once and the callback removed; newer ones
     * get jump type 13 with an added true flag. An unavailable service defers as pendingAction 3.
     */
    public void startRecharge(final Activity activity, final VivoRechargeInfo info, final VivoPayCallback callback) {
        if (activity != null) {
            this.postToHandler(new Runnable() {
                @Override
                public void run() {
                    if (SdkManager.isAvailable(SdkManager.this)) {
                        SdkManager.setPendingAction(SdkManager.this, -1);
                        info.setTransNo(String.valueOf(SdkManager.nextRequestSeq()));
                        Map<String, String> params = info.toMapParams();
                        SdkManager.getPayCallbacks(SdkManager.this).put(info.getTransNo(), callback);
                        String flag = String.valueOf(true);
                        params.put(StringDecoder.decode(new byte[]{}, 149), flag);
                        if (Helpers.getAppVersionCode(activity, StringDecryptor.decryptString(new byte[]{}, 34)) < 622) {
                            String transNo = info.getTransNo();
                            OrderResultInfo result = (new OrderResultInfo.Builder()).transNo(transNo).build();
                            SdkManager.this.notifyPayResult(-1, result, (VivoPayCallback) SdkManager.getPayCallbacks(SdkManager.this).get(transNo));
                            SdkManager.getPayCallbacks(SdkManager.this).remove(transNo);
                        } else {
                            JumpCommand command = new JumpCommand(activity, 13, params);
                            CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), command);
                        }
                    } else {
                        SdkManager.setPendingAction(SdkManager.this, 3);
                        SdkManager.setPendingActivity(SdkManager.this, activity);
                        SdkManager.setPendingRechargeInfo(SdkManager.this, info);
                        SdkManager.setPendingPayCallback(SdkManager.this, callback);
                        SdkManager.showProgressOn(SdkManager.this, activity);
                    }

                }
            });
        }
    }

    /**
     * Only sent while the session reports state 0; the no-toast check keeps the automatic float
     * window calls silent.
     */
    private void showAssistView(String packageName, int x, int y, boolean fullScreen, String reason) {
        if (this.checkServiceState(false)) {
            ShowAssitViewCommand command = new ShowAssitViewCommand();
            command.setCommandParams(x, y, fullScreen, reason);
            CommandClient.getInstance().sendCommandToServer(packageName, command);
        }

    }

    /**
     * Like showAssistView, only sent while the session reports state 0; the delay is passed on for
     * the remote side to apply.
     */
    private void hideAssistView(String packageName, long delay, String reason) {
        if (this.checkServiceState(false)) {
            HideAssitViewCommand command = new HideAssitViewCommand();
            command.setCommandParams(delay, reason);
            CommandClient.getInstance().sendCommandToServer(packageName, command);
        }

    }

    /**
     * Gives up when the registry has no entry for this package and either the client is below
     * version 1500 or initialized is false; e.g. no entry, version 1600 and initialized true still
     * proceeds. It then shows the assist view only while the activity state is 4, at the stored
     * position, full-screen when no activity is on top.
     */
    private void checkFloatWindow(String reason) {
        LOG.d(StringDecryptor.decryptString(new byte[]{}, 254), StringDecoder.decode(new byte[]{}, 214));
        boolean hasEntry = false;
        if (ReportRegistry.getInstance().getEntryForPackage(this.context.getPackageName()) != null) {
            hasEntry = true;
        }

        boolean oldClient;
        if (Helpers.getAppVersionCode(this.context, StringDecryptor.decryptString(new byte[]{}, 6)) < 1500) {
            oldClient = true;
        } else {
            oldClient = false;
        }

        // The three values go into the log line so the reason for skipping can be read back.
        if (!hasEntry && (oldClient || !this.initialized)) {
            String message = StringDecryptor.decryptString(new byte[]{}, 72) + hasEntry + StringDecryptor.decryptString(new byte[]{}, 36) + oldClient + StringDecryptor.decryptString(new byte[]{}, 228) + this.initialized;
            LOG.i(StringDecoder.decode(new byte[]{}, 225), message);
        } else if (ActivityStateManager.getInstance().getState() == 4) {
            if (this.assistViewPosition == null) {
                this.assistViewPosition = AccountStore.getInstance(this.context).getPosition();
            }

            Activity activity = this.getTopActivity();
            boolean fullScreen;
            if (activity != null) {
                fullScreen = Helpers.isFullScreen(activity);
            } else {
                fullScreen = true;
            }

            this.showAssistView(this.context.getPackageName(), this.assistViewPosition[0], this.assistViewPosition[1], fullScreen, reason);
        }

    }

    /**
     * A hide requested while state 4 is current is skipped, so a return to state 4 within the
     * delay does not hide the view.
     */
    private void hideFloatWindowAfter(long delay, String reason) {
        String message = StringDecoder.decode(new byte[]{}, 58) + reason;
        LOG.d(StringDecoder.decode(new byte[]{}, 4), message);
        if (ActivityStateManager.getInstance().getState() != 4) {
            this.hideAssistView(this.context.getPackageName(), delay, reason);
        }

    }

    /**
     * Throws before init or after release. Returns true only for state 0. States other than 0 and
     * 2 show the optional toast and log a warning with a stack trace; states other than 0, 1 and 2
     * also post a session restart. Example: state 1 gives toast and warning but no restart, state
     * 3 adds the restart, state 2 returns false silently.
     */
    private boolean checkServiceState(boolean showToast) {
        if (this.context == null) {
            throw new IllegalArgumentException(StringDecryptor.decryptString(new byte[]{}, 45));
        } else {
            final int state = this.stateManager.getState();
            if (state != 2 && state != 0) {
                if (showToast) {
                    Toast.makeText(this.context, ResourceText.getString(StringDecryptor.decryptString(new byte[]{}, 215)), Toast.LENGTH_SHORT).show();
                }

                String message = StringDecoder.decode(new byte[]{}, 90) + state;
                Throwable trace = new Throwable();
                LOG.w(StringDecryptor.decryptString(new byte[]{}, 229), message, trace);
            }

            // The context's package must match the host package recorded in init; an empty host
            // package also fails, and both cases throw.
            if (!isSelfPackage(this.context)) {
                throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 226));
            } else {
                if (state != 0 && state != 2 && state != 1) {
                    this.postToHandler(new Runnable() {
                        @Override
                        public void run() {
                            String message = StringDecryptor.decryptString(new byte[]{}, 220) + state;
                            LOG.i(StringDecryptor.decryptString(new byte[]{}, 54), message);
                            SdkManager.getStateManager(SdkManager.this).start();
                        }
                    });
                }

                // state is captured as final so the posted Runnable logs the value that triggered
                // the restart.
                return state == 0;
            }
        }
    }

    /**
     * Before init there is no handler, so posted work is dropped without error; every public
     * request that posts is a no-op until then.
     */
    private void postToHandler(Runnable runnable) {
        if (this.handler != null) {
            this.handler.post(runnable);
        }

    }

    /**
     * A non-silent login, so account callbacks are told and the event is reported.
     */
    public void login(ReportEntry entry) {
        this.loginWithAccount(entry, false, StringDecoder.decode(new byte[]{}, 72));
    }

    /**
     * Shows the float window if allowed and sends ClientLoginCommand with the stored channel id. A
     * non-silent login also stores the login flag, copies the uid, calls onVivoAccountLogin on
     * each callback and reports the source; a silent one sends only the command.
     */
    public void loginWithAccount(ReportEntry entry, boolean silent, String source) {
        String message = StringDecoder.decode(new byte[]{}, 16) + silent;
        LOG.i(StringDecryptor.decryptString(new byte[]{}, 221), message);
        if (this.context != null) {
            this.checkFloatWindow(StringDecoder.decode(new byte[]{}, 35));
            ClientLoginCommand command = new ClientLoginCommand();
            command.setCommandParams(AccountStore.getInstance(this.context).getChannelId(), silent);
            CommandClient.getInstance().sendCommandToServer(this.context.getPackageName(), command);
            if (!silent) {
                this.saveLoginState(0, entry, -1);
                Context reportContext = this.context;
                String[] params = new String[]{StringDecoder.decode(new byte[]{}, 2), source};
                PayReporter.reportEvent(reportContext, StringDecoder.decode(new byte[]{}, 203), params);
            }
        }
    }

    /**
     * The key is the cp order number or the trans number, matching how the order was registered. A
     * missing callback makes notifyPayResult do nothing, and the key is removed either way so
     * later results for it are dropped.
     */
    public void onPayResult(OrderResultInfo info, boolean byCpOrder) {
        String message = StringDecryptor.decryptString(new byte[]{}, 57) + info.toString();
        LOG.d(StringDecoder.decode(new byte[]{}, 158), message);
        String key;
        if (byCpOrder) {
            key = info.getCpOrderNumber();
        } else {
            key = info.getTransNo();
        }

        VivoPayCallback callback = this.payCallbacks.get(key);
        this.notifyPayResult(0, info, callback);
        this.removePayCallback(key);
    }

    /**
     * A callback present gets the parsed result code: empty or non-numeric strings give -100, "2"
     * gives 2. The key is removed whether or not a callback was found.
     */
    public void onPayResultWithCode(OrderResultInfo info, String resultCode, boolean byCpOrder) {
        String message = StringDecoder.decode(new byte[]{}, 66) + info.toString() + StringDecoder.decode(new byte[]{}, 168) + resultCode;
        LOG.d(StringDecoder.decode(new byte[]{}, 64), message);
        String key;
        if (byCpOrder) {
            key = info.getCpOrderNumber();
        } else {
            key = info.getTransNo();
        }

        VivoPayCallback callback = this.payCallbacks.get(key);
        if (callback != null) {
            int code = -100;

            try {
                if (!TextUtils.isEmpty(resultCode)) {
                    code = Integer.valueOf(resultCode);
                }
            } catch (NumberFormatException e) {
                String errorMessage = e.toString();
                LOG.i(StringDecoder.decode(new byte[]{}, 170), errorMessage);
            }

            this.notifyPayResult(code, info, callback);
        }

        this.removePayCallback(key);
    }

    /**
     * Always reports -1; canceled only goes into the log line, so cancel and failure look the same
     * to the caller.
     */
    public void onPayFailed(OrderResultInfo info, boolean canceled, boolean byCpOrder) {
        String message = StringDecoder.decode(new byte[]{}, 35) + info.toString() + StringDecryptor.decryptString(new byte[]{}, 28) + canceled;
        LOG.d(StringDecryptor.decryptString(new byte[]{}, 140), message);
        String key;
        if (byCpOrder) {
            key = info.getCpOrderNumber();
        } else {
            key = info.getTransNo();
        }

        VivoPayCallback callback = this.payCallbacks.get(key);
        this.notifyPayResult(-1, info, callback);
        this.removePayCallback(key);
    }

    /**
     * Updates the in-memory position used by checkFloatWindow and persists it through
     * AccountStore, so later sessions reuse it.
     */
    public void setAssistViewPosition(int x, int y) {
        if (this.assistViewPosition == null) {
            this.assistViewPosition = new int[2];
        }

        this.assistViewPosition[0] = x;
        this.assistViewPosition[1] = y;
        AccountStore.getInstance(this.context).setPosition(x, y);
    }

    public void setSecretaryState(int state, boolean enabled) {
        this.serviceHelper.jumpBackOrFinish(state, enabled);
    }

    public void setSecretaryOptions(boolean first, boolean second, int value) {
        this.serviceHelper.onActivityState(first, second, value);
    }

    /**
     * Only acts when a real-name callback is waiting. A verified string that Boolean.parseBoolean
     * reads as true (any case of "true") gives status 1; null or any other text gives 2.
     */
    public void onRealNameResult(String code, String verified) {
        String message = StringDecoder.decode(new byte[]{}, 245) + code + StringDecoder.decode(new byte[]{}, 41) + verified;
        LOG.d(StringDecoder.decode(new byte[]{}, 123), message);
        if (this.realNameCallback != null) {
            if (verified != null) {
                if (Boolean.parseBoolean(verified)) {
                    this.notifyRealNameStatus(1);
                } else {
                    this.notifyRealNameStatus(2);
                }
            } else {
                this.notifyRealNameStatus(2);
            }
        }

    }

    /**
     * Needs both info and callback; otherwise nothing is called or reported. The report carries
     * the code and trans number, so failures without a callback are not reported here.
     */
    public void notifyPayResult(int code, OrderResultInfo info, VivoPayCallback callback) {
        if (info != null && callback != null) {
            callback.onMideDexResult(code, info);
            Context reportContext = this.context;
            String[] params = new String[]{null, String.valueOf(code), info.getTransNo()};
            PayReporter.reportEvent(reportContext, StringDecryptor.decryptString(new byte[]{}, 146), params);
        }

    }

    // result: 0 = login, 2 = logout, anything else = login cancelled
    private void saveLoginState(int result, ReportEntry entry, int logoutCode) {
        // The login flag is true only for result 0 with an entry; logout and cancel store false.
        // The uid is copied to AccountStore whenever an entry is given.
        if (this.context != null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
            boolean loggedIn;
            if (result == 0 && entry != null) {
                loggedIn = true;
            } else {
                loggedIn = false;
            }

            String key = StringDecryptor.decryptString(new byte[]{}, 0);
            preferences.edit().putBoolean(key, loggedIn).commit();
            if (entry != null) {
                AccountStore.getInstance(this.context).setUid(entry.getUid());
            }
        }

        // Each non-null account callback gets exactly one of login, logout or cancel, chosen by
        // result.
        if (this.accountCallbacks != null) {
            for (VivoAccountCallback callback : this.accountCallbacks) {
                if (callback != null) {
                    String message = StringDecoder.decode(new byte[]{}, 248) + callback.toString();
                    LOG.d(StringDecryptor.decryptString(new byte[]{}, 206), message);
                    if (result == 0) {
                        // An empty auth token falls back to the entry's legacy token before it is
                        // handed to the game.
                        String authToken = entry.getAuthToken();
                        if (TextUtils.isEmpty(authToken)) {
                            LOG.i(StringDecryptor.decryptString(new byte[]{}, 152), StringDecoder.decode(new byte[]{}, 215));
                            authToken = entry.getLegacyAuthToken();
                        }

                        // The account name is passed through DataMasker before reaching the game,
                        // and the session is also applied to MideDexManager for each notified
                        // callback.
                        callback.onVivoAccountLogin(DataMasker.maskText(entry.getName()), entry.getOpenId(), authToken);
                        MideDexManager.getInstance().applySession(entry);
                    } else if (result == 2) {
                        callback.onVivoAccountLogout(logoutCode);
                    } else {
                        callback.onVivoAccountLoginCancel();
                    }
                }
            }
        }

    }

    /**
     * For this app's own package the stored app type is returned; any other caller's type comes
     * from CommandServer by package name.
     */
    public static int queryAppType(Context callerContext, String packageName) {
        return isSelfPackage(callerContext) ? getInstance().getAppType() : CommandServer.getInstance(callerContext).getAppType(packageName);
    }

    /**
     * Compares the caller's package with the singleton's host package; false before init, when the
     * host package is empty.
     */
    private static boolean isSelfPackage(Context callerContext) {
        String packageName = getInstance().readHostPackage();
        return !TextUtils.isEmpty(packageName) && packageName.equals(callerContext.getPackageName());
    }

    /**
     * Stores the callback and checks one package's version: above 0 and below 640 it fails at once
     * and clears the callback; a version of 0 or lower, or 640 and up, sends
     * GetRealNameInfoCommand and the answer comes through onRealNameInfo.
     */
    public void queryRealNameInfo(final Activity activity, final VivoRealNameInfoCallback callback) {
        if (activity != null) {
            this.postToHandler(new Runnable() {
                @Override
                public void run() {
                    if (SdkManager.isAvailable(SdkManager.this)) {
                        SdkManager.setRealNameInfoCallback(SdkManager.this, callback);
                        int versionCode = Helpers.getAppVersionCode(activity, StringDecoder.decode(new byte[]{}, 6));
                        if (versionCode > 0 && versionCode < 640) {
                            if (SdkManager.getRealNameInfoCallback(SdkManager.this) != null) {
                                SdkManager.getRealNameInfoCallback(SdkManager.this).onGetRealNameInfoFailed();
                                SdkManager.setRealNameInfoCallback(SdkManager.this, (VivoRealNameInfoCallback) null);
                            }

                        } else {
                            GetRealNameInfoCommand command = new GetRealNameInfoCommand();
                            CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), command);
                        }
                    }

                }
            });
        }

    }

    /**
     * Age -1 means failure; any other age, including 0, is a success with that age. The callback
     * is cleared after either answer.
     */
    public void onRealNameInfo(boolean verified, int age) {
        if (this.realNameInfoCallback != null) {
            if (age == -1) {
                this.realNameInfoCallback.onGetRealNameInfoFailed();
            } else {
                this.realNameInfoCallback.onGetRealNameInfoSucc(verified, age);
            }

            this.realNameInfoCallback = null;
        }

    }

    /**
     * A null caller context is ignored. Client versions up to and including 640 answer at once
     * with a fixed code and an empty result; newer ones store the callback under the function name
     * and send VivoUnionCommand, whose answer arrives through onCallbackResult.
     */
    public void callVivoApi(final Context callerContext, final String function, final String params, final VivoCallback callback) {
        String message = StringDecoder.decode(new byte[]{}, 2) + function;
        LOG.d(StringDecryptor.decryptString(new byte[]{}, 219), message);
        if (callerContext != null) {
            this.postToHandler(new Runnable() {
                @Override
                public void run() {
                    if (SdkManager.isAvailable(SdkManager.this)) {
                        int versionCode = Helpers.getAppVersionCode(callerContext, StringDecryptor.decryptString(new byte[]{}, 122));
                        if (versionCode <= 640) {
                            callback.onCallbackResult(function, StringDecoder.decode(new byte[]{}, 31), "");
                        } else {
                            SdkManager.getCallbacks(SdkManager.this).put(function, callback);
                            VivoUnionCommand command = new VivoUnionCommand();
                            command.setCommandParams(function, params);
                            CommandClient.getInstance().sendCommandToServer(callerContext.getPackageName(), command);
                        }

                    }
                }
            });
        }

    }

    /**
     * The key is removed even without a stored callback, so a duplicate answer for the same
     * function finds nothing.
     */
    public void onCallbackResult(String function, String code, String result) {
        VivoCallback callback = this.callbacks.get(function);
        if (callback != null) {
            callback.onCallbackResult(function, code, result);
        }

        this.callbacks.remove(function);
    }

    public void onSdkEvent(String event) {
    }

    /**
     * Dismisses the single stored dialog, whichever activity showed it, as long as the given
     * activity is live.
     */
    private void dismissProgress(Activity activity) {
        if (activity != null && !activity.isFinishing() && this.progressDialog != null) {
            this.progressDialog.dismiss();
        }

    }

    /**
     * Unlike most requests, availability is checked on the calling thread (with a toast); only the
     * registry update and RegisterLoginCommand are posted. When unavailable, the account, ticket,
     * nickname and extra are kept as pendingAction 4 and the progress dialog is shown. A missing
     * context makes the call do nothing.
     */
    public void registerLogin(final Activity activity, final String account, final String ticket, final String nickName, final String extra) {
        if (this.context != null) {
            if (this.checkAvailable()) {
                this.pendingAction = -1;
                final ReportEntry entry = new ReportEntry();
                entry.setAccount(account);
                entry.setTicket(ticket);
                entry.setNickName(nickName);
                entry.setExtra(extra);
                this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ReportRegistry.getInstance().register(SdkManager.getContext(SdkManager.this).getPackageName(), entry, null);
                        RegisterLoginCommand command = new RegisterLoginCommand();
                        command.setCommandParams(account, ticket, nickName, extra);
                        CommandClient.getInstance().sendCommandToServer(SdkManager.getContext(SdkManager.this).getPackageName(), command);
                    }
                });
            } else {
                this.pendingAction = 4;
                this.showProgress(activity);
                this.pendingLoginAccount = account;
                this.pendingActivity = activity;
                this.pendingLoginTicket = ticket;
                this.pendingLoginNick = nickName;
                this.pendingLoginExtra = extra;
            }

        }
    }

    /**
     * Null types and calls before init only log; FORUM and SECRETARY are handled and other types
     * are ignored.
     */
    public void openByType(VivoConstants.JumpType type) {
        if (type == null) {
            LOG.e(StringDecryptor.decryptString(new byte[]{}, 216), StringDecoder.decode(new byte[]{}, 220));
        } else if (this.context == null) {
            LOG.e(StringDecoder.decode(new byte[]{}, 252), StringDecryptor.decryptString(new byte[]{}, 197));
        } else {
            switch(type) {
            case FORUM:
                this.jumpToForum();
                break;
            case SECRETARY:
                this.showSecretary();
                break;
            default:
                break;
            }

        }
    }

    /**
     * A null handler throws. The handler is stored, then the secretary is registered when the
     * service is usable and has order ability; otherwise onSecretaryEnable(false, 2) reports
     * missing ability and (false, 1) an unavailable service.
     */
    public void setSecretaryHandler(Context callerContext, SecretaryHandler handler) {
        if (handler == null) {
            throw new RuntimeException(StringDecoder.decode(new byte[]{}, 177));
        } else {
            this.secretaryHandler = handler;
            if (this.checkServiceState(false)) {
                boolean enabled = this.serviceHelper.hasOrderAbility();
                if (enabled) {
                    this.initSecretary();
                } else {
                    this.secretaryHandler.onSecretaryEnable(false, 2);
                }
            } else {
                this.secretaryHandler.onSecretaryEnable(false, 1);
            }

        }
    }

    /**
     * The callback is stored first so onVibrateStatus can answer it: 1 when the service is
     * unavailable, 2 when the pay ability check fails, otherwise the remote answer to
     * QueryVibrateEnableStatusCommand.
     */
    public void queryVibrateStatus(final VibrateStatusCallback callback) {
        this.postToHandler(new Runnable() {
            @Override
            public void run() {
                SdkManager.setVibrateStatusCallback(SdkManager.this, callback);
                if (!SdkManager.isAvailable(SdkManager.this)) {
                    SdkManager.this.onVibrateStatus(1);
                } else {
                    boolean supported = SdkManager.getServiceHelper(SdkManager.this).hasPayAbilityCheck();
                    if (!supported) {
                        SdkManager.this.onVibrateStatus(2);
                    } else {
                        QueryVibrateEnableStatusCommand command = new QueryVibrateEnableStatusCommand();
                        CommandClient.getInstance().sendCommandToServer(SdkManager.getContext(SdkManager.this).getPackageName(), command);
                    }

                }
            }
        });
    }

    /**
     * The listener is stored before the command goes out through AuthManager with the given key,
     * so a quick result already finds it in notifyPluginResult.
     */
    public void bindPluginListener(BaseCommand command, PluginVibrateListener listener, String key) {
        this.pluginVibrateListener = listener;
        AuthManager.getInstance().sendCommand(key, command);
    }

    /**
     * Same order as bindPluginListener, for the pay listener used by notifyPayListener.
     */
    public void bindPayListener(BaseCommand command, PluginPayListener listener, String key) {
        this.pluginPayListener = listener;
        AuthManager.getInstance().sendCommand(key, command);
    }

    /**
     * Nothing is forwarded once clearPayListener has run or before bindPayListener.
     */
    public void notifyPayListener(VivoPayInfo info) {
        if (this.pluginPayListener != null) {
            this.pluginPayListener.onPayInfo(info);
        }

    }
}
