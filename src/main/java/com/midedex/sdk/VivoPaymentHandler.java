/*
 * Adapts the payment-handler base class to the vivo union SDK. init registers the order listener,
 * initialises the SDK, opens the account login flow, looks up the channel, installs exit and
 * privilege callbacks, and starts a 200 ms polling task whose stop path calls startLogin. pay
 * marks a payment as running and hands the shared payResult to a new PayOrderTask. That task
 * either parks the payment until login saves a cached value, or signs a parameter map and calls
 * payV2. Outcomes arrive through payCallback, onActivityResult or the delayed check in onResume;
 * each sets an error code on payResult and calls onPayFinish, which clears paying. Successful
 * orders are stored through OrderManager and confirmed to vivo later, when orderListener sees a
 * matching enabled result.
 */
package com.midedex.sdk;

import app.common.util.base.MessageDispatcher;
import app.net.callback.Reporter;
import app.util.toast.ToastUtil;
import app.asset.crypto.Logger;
import app.asset.crypto.MainHandler;
import app.asset.crypto.MmkvStore;
import app.asset.crypto.PrefsStore;
import app.asset.crypto.ProcessUtils;
import app.config.xml.SplashConfig;
import app.stat.SdkManager;
import app.limit.OrderManager;
import app.limit.PayConfig;
import app.limit.PayManager;
import app.limit.ResultDispatcher;
import app.hook.login.LoginTipDialog;
import app.hook.login.RepeatTask;
import app.hook.login.UrlSigner;
import app.account.impl.AccountManager;
import app.account.callback.AccountCallback;
import app.model.Badge;
import app.model.Extras;
import app.model.Options;
import app.model.Payload;
import app.ui.callback.ResultCallback;
import app.util.AppUtils;
import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.pay.sdk.agent.PayHandler;
import com.talmetec.SdkTracker;
import com.android.hgj.api.IInApp;
import com.sztz.agh.xxy.wqe.xxx.Utils;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single handler instance whose fields hold the state of the current login and payment. The inner
 * PayOrderTask and the anonymous callbacks all read and write these fields directly.
 */
public class VivoPaymentHandler extends PayHandler {
    /**
     * Set by PayOrderTask.startPayment when no cached channel exists. The login reporter's onEvent
     * clears it and starts a fresh PayOrderTask, so a parked payment runs again only after login
     * produces an event.
     */
    public boolean payInProgress;
    /**
     * Fixed in the constructor and returned unchanged by getPayType.
     */
    public final int payType;
    /**
     * Fixed in the constructor and returned unchanged by getPayAttribute.
     */
    public final int payAttribute;
    /**
     * Passed to VivoUnionSDK.initSdk during the first full init.
     */
    public final String appId;
    public final String signKey;
    /**
     * Counts onResume calls on this instance; only the first one schedules the delayed
     * missed-order query.
     */
    public int resumeCount;


    /**
     * Field initialisers run before this body, so payResult is already null and the callbacks,
     * scheduler and RepeatTask already exist when these assignments run.
     */
    public VivoPaymentHandler() {
        appId = StringDecryptor.decryptString(new byte[]{}, 247);
        signKey = StringDecoder.decode(new byte[]{}, 39);
        payType = 107;
        payAttribute = 3;
        StringDecryptor.decryptString(new byte[]{}, 72);
        // paying is a boxed Boolean, and onResume unboxes it with if (paying); without this
        // assignment the first resume would throw a NullPointerException.
        paying = false;
    }

    @Override
    public String getFeeInfoFileName() {
        // Returns a decoded constant for the base class, which calls this override.
        return StringDecryptor.decryptString(new byte[]{}, 149);
    }

    @Override
    public boolean init(Context context) {
        if (!(context instanceof IInApp)) {
            if (this.initFeeInfo(context)) {
                this.onInitFinish();
                return true;
            }

            return false;
        } else if (this.isInited()) {
            return true;
        } else {
            // The flag is set before any SDK work, so the setup steps below are not repeated by a
            // later call that finds the handler inited.
            mIsInited = true;
            payInProgress = false;
            Logger.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 106), StringDecryptor.decryptString(new byte[]{}, 52));
            // Lets orderListener see enabled results and confirm stored successful orders to vivo.
            OrderManager.getInstance().addListener(orderListener);
            Application application = SdkManager.getSdkContext().getApplication();
            // Must run before the login, channel and exit calls below, because they all go through
            // VivoUnionSDK.
            VivoUnionSDK.initSdk(application, appId, new VivoConfigInfo());
            AccountManager am = AccountManager.getInstance();
            // Privacy agreement is passed to AccountManager here only for an already authorized
            // account; otherwise startLogin does it when the switch is on.
            if (am.isAuthorized()) {
                am.agreePrivacy(application);
            }

            // Order matters. The login reporter is attached first, then the channel lookup starts,
            // then the callbacks are installed. Polling is started after those, and the exit-game
            // runnable is registered last.
            showLoginDialog();
            loadChannelInfo();
            initSdkCallbacks(application);
            startPolling();
            killProcess();
            // Fee info is loaded only after the SDK setup, so a failure here returns false even
            // though the vivo setup has already run.
            if (this.initFeeInfo(context)) {
                this.onInitFinish();
                return true;
            }

            return false;


        }
    }

    /**
     * Does not stop anything when called. It registers an exit-game runnable that, when PayManager
     * later runs it, kills this process by pid and then calls System.exit(0).
     */
    public final void killProcess() {
        PayManager.getInstance().setExitGameCallback(new Runnable() {
            @Override
            public void run() {
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        });
    }

    /**
     * Adds loginListener to the SDK context, then schedules loginHelper with no initial delay and
     * a 200 ms gap on the single-thread scheduler. The future is handed to the task, and the
     * stopper it receives calls startLogin. Login is therefore started from the RepeatTask's stop
     * path, not from init directly.
     */
    public final void startPolling() {
        SdkManager.getSdkContext().addResultCallback(loginListener);
        ScheduledFuture future = this.scheduler.scheduleWithFixedDelay(this.loginHelper, 0L, 200L, TimeUnit.MILLISECONDS);
        this.loginHelper.setFuture(future);
        this.loginHelper.setStopper(new RepeatTask.Stopper() {
            @Override
            public void onStop() {
                startLogin();
            }
        });
    }

    /**
     * Concatenates the formatted current time, the last three digits of the epoch millis, four
     * characters of a formatted random value, two decoded separators with Utils segments, and an
     * optional nonce. For example, millis ending in 1234567 contribute "567". payResult must be
     * set before this runs, because getNonce is read from it.
     */
    public final String buildOrderId() {
        SimpleDateFormat df = new SimpleDateFormat(StringDecryptor.decryptString(new byte[]{}, 146));
        long tsMillis = System.currentTimeMillis();
        String tsStr = String.valueOf(tsMillis);
        String orderId = "";
        orderId = orderId + df.format(new Date(tsMillis));
        orderId = orderId + tsStr.substring(tsStr.length() - 3, tsStr.length());
        // Masking with 4294967295L turns the signed int into its unsigned value. For example,
        // nextInt() == -1 gives 4294967295 rather than -1, so no minus sign reaches the format
        // call.
        orderId = orderId + String.format(StringDecoder.decode(new byte[]{}, 141), new Object[]{(long) new Random().nextInt() & 4294967295L}).substring(0, 4);
        orderId = orderId + StringDecryptor.decryptString(new byte[]{}, 111);
        orderId = orderId + Utils.getOrderSegment();
        orderId = orderId + StringDecryptor.decryptString(new byte[]{}, 171);
        orderId = orderId + Utils.getOrderSuffix();
        // The nonce and its separator are appended only when the nonce is non-null and non-empty,
        // so orders without a nonce end at the Utils suffix.
        if (null != payResult.getNonce() && !payResult.getNonce().isEmpty()) {
            orderId = orderId + StringDecoder.decode(new byte[]{}, 114);
            orderId = orderId + payResult.getNonce();
        }

        return orderId;
    }

    /**
     * Called from the login reporter's onEvent with the action string, so a later payment can find
     * a cached value.
     */
    public final void saveCachedValue(String channel) {
        MmkvStore.getMMKV().putString(StringDecryptor.decryptString(new byte[]{}, 204), channel);
    }

    /**
     * Returns the empty string when nothing is stored, so callers test the result with
     * TextUtils.isEmpty rather than for null.
     */
    public final String getCachedChannel() {
        return MmkvStore.getMMKV().getString(StringDecoder.decode(new byte[]{}, 234), "");
    }

    /**
     * Wraps the event name and code in a Badge and passes it to ResultDispatcher in two steps:
     * onResultReceived first, then dispatchResult.
     */
    public void postPayEvent(String eventType, int eventCode) {
        Badge badge = new Badge(eventType, eventCode);
        ResultDispatcher.getInstance().onResultReceived(badge);
        ResultDispatcher.getInstance().dispatchResult(badge);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Logger.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 202), StringDecryptor.decryptString(new byte[]{}, 127));
        if (10086 == requestCode) {
            Bundle b = data.getBundleExtra(StringDecoder.decode(new byte[]{}, 139));
            String orderNo = b.getString(StringDecryptor.decryptString(new byte[]{}, 77));
            boolean hasTrip = b.getBoolean(StringDecryptor.decryptString(new byte[]{}, 5));
            String message = b.getString(StringDecoder.decode(new byte[]{}, 107));
            b.getString(StringDecryptor.decryptString(new byte[]{}, 28));
            // The three branches map the returned bundle to error codes 0, 2 and 1. These match
            // the codes payCallback uses for 0, -1 and other results. Each branch calls
            // onPayFinish, which clears paying.
            if (hasTrip) {
                payResult.setErrorCode(0);
                payResult.setErrorMessage(StringDecoder.decode(new byte[]{}, 98));
                this.onPayFinish(payResult);
                Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 59), StringDecoder.decode(new byte[]{}, 255) + orderNo);
            } else if (StringDecoder.decode(new byte[]{}, 204).equals(message)) {
                Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 192), StringDecoder.decode(new byte[]{}, 63) + orderNo);
                payResult.setErrorCode(2);
                payResult.setErrorMessage(StringDecryptor.decryptString(new byte[]{}, 101));
                this.onPayFinish(payResult);
            } else {
                Logger.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 121), StringDecoder.decode(new byte[]{}, 229) + orderNo);
                payResult.setErrorCode(1);
                payResult.setErrorMessage(StringDecryptor.decryptString(new byte[]{}, 120));
                this.onPayFinish(payResult);
            }
        }

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            String type = intent.getStringExtra(StringDecryptor.decryptString(new byte[]{}, 134));
            if (StringDecoder.decode(new byte[]{}, 4).equals(type)) {
                PayManager.getInstance().runPrivilegeGameCallback();
            }
        }

    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
    }

    @Override
    public void onPayFinish(PayConfig payResult) {
        // Cleared before the base call, so the delayed check in onResume no longer sees a payment
        // in flight and does not report a second result.
        paying = false;
        super.onPayFinish(payResult);
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        this.resumeCount++;
        if (resumeCount == 1) {
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 211), StringDecryptor.decryptString(new byte[]{}, 81));
                    queryMissOrder();
                }
            }, 5000L);
        }

        if (paying) {
            // A payment still marked as running after returning to the app is reported as failed.
            (new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The one-second sleep gives payCallback or onActivityResult time to
                        // finish the payment first. The UI-thread runnable checks paying again, so
                        // a result that arrived during the wait is not overwritten with -2.
                        Thread.sleep(1000L);
                        SdkManager.getSdkContext().getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (paying && payResult != null) {
                                    payResult.setErrorCode(-2);
                                    onPayFinish(payResult);
                                }

                            }
                        });
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            })).start();
        }

    }

    /**
     * PrefsStore is initialised with the current activity before the runnables are registered. The
     * privilege runnable opens the app details screen. The exit runnable shows the vivo exit
     * dialog on the UI thread.
     */
    public final void initSdkCallbacks(Context context) {
        PrefsStore.init(SdkManager.getSdkContext().getActivity());
        PayManager.getInstance().setPrivilegeCallback(new Runnable() {
            @Override
            public void run() {
                openAppDetails();
            }
        });
        PayManager.getInstance().setOpenExitGameCallback(new Runnable() {
            @Override
            public void run() {
                Logger.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 34), StringDecoder.decode(new byte[]{}, 186));
                SdkManager.getSdkContext().getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        VivoUnionSDK.exit(SdkManager.getSdkContext().getActivity(), new VivoExitCallback() {
                            @Override
                            public void onExitCancel() {
                                Logger.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 50), StringDecryptor.decryptString(new byte[]{}, 228));
                            }

                            @Override
                            public void onExitConfirm() {
                                Logger.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 208), StringDecryptor.decryptString(new byte[]{}, 208));
                                AccountManager am = AccountManager.getInstance();
                                // On exit confirm, an unauthorized account with the switch off
                                // gets PayManager's own exit dialog. Any other case runs the
                                // certified callback and then kills the app processes.
                                if (!am.isAuthorized() && !AppUtils.isSwitchFourOn()) {
                                    PayManager.getInstance().showExitDialog();
                                } else {
                                    PayManager.getInstance().runCertifiedCallback();
                                    AppUtils.killAppProcesses(SdkManager.getSdkContext().getActivity());
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Returns true when the given context is neither the configured activity nor the launcher activity.
     */
    public final boolean isForeignContext(Context context) {
        // Matching uses the exact class name of the context object. An Application context, or a
        // subclass of the named activity, therefore counts as foreign, and startLogin then skips
        // login.
        String pkgName = SplashConfig.getInstance().getVersionName();
        String defaultActivityName = this.getLauncherActivityName(context);
        String activityName = "";
        if (context != null) {
            activityName = context.getClass().getName();
        }

        String sysIds = StringDecoder.decode(new byte[]{}, 131) + pkgName + StringDecryptor.decryptString(new byte[]{}, 26) + activityName + StringDecoder.decode(new byte[]{}, 45) + defaultActivityName;
        Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 114), sysIds);
        boolean isVoiceChannel = false;
        // A match against either the configured name or the launcher activity name is enough; the
        // method returns the negation of that match.
        if (pkgName.equals(activityName) || defaultActivityName.equals(activityName)) {
            isVoiceChannel = true;
        }

        sysIds = StringDecryptor.decryptString(new byte[]{}, 84) + isVoiceChannel;
        Logger.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 133), sysIds);
        return !isVoiceChannel;
    }

    /**
     * Returns null for a null context or when the own package cannot be looked up. Otherwise it
     * queries activities in this package for an intent built from a decoded action and category.
     * Every match is logged, and the class name of the first match is returned.
     */
    public final String getLauncherActivityName(Context context) {
        if (context == null) {
            return null;
        } else {
            PackageInfo packageInfo = null;

            try {
                packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            if (packageInfo == null) {
                return null;
            } else {
                Intent resolveIntent = new Intent(StringDecryptor.decryptString(new byte[]{}, 135), (Uri) null);
                resolveIntent.addCategory(StringDecoder.decode(new byte[]{}, 214));
                // Limiting the query to this package keeps other apps' activities out of the list,
                // so the first entry belongs to this app.
                resolveIntent.setPackage(packageInfo.packageName);
                List<ResolveInfo> resolveinfoList = context.getPackageManager().queryIntentActivities(resolveIntent, 0);

                for (ResolveInfo resolveInfo : resolveinfoList) {
                    Logger.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 169), StringDecryptor.decryptString(new byte[]{}, 105) + resolveInfo);
                }

                ResolveInfo resolveinfo = resolveinfoList.iterator().next();
                if (resolveinfo != null) {
                    String className = resolveinfo.activityInfo.name;
                    return className;
                } else {
                    return null;
                }
            }
        }
    }

    /**
     * Runs the vivo channel lookup only when an MMKV flag read at start is false. The callback
     * writes a true flag and the channel string, even when the channel is empty.
     */
    public final void loadChannelInfo() {
        boolean loaded = MmkvStore.getBoolean(StringDecoder.decode(new byte[]{}, 222), false);
        Logger.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 166), StringDecryptor.decryptString(new byte[]{}, 110) + loaded);
        if (!loaded) {
            Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 108), StringDecryptor.decryptString(new byte[]{}, 30));
            SdkTracker.getInstance().event(SdkManager.getSdkContext().getContext(), StringDecoder.decode(new byte[]{}, 98));
            VivoUnionSDK.getChannelInfo(new ChannelInfoCallback() {
                @Override
                public void onReadResult(String channel) {
                    MmkvStore.putBoolean(StringDecoder.decode(new byte[]{}, 33), true);
                    MmkvStore.putString(StringDecryptor.decryptString(new byte[]{}, 171), channel);
                    Logger.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 242), StringDecryptor.decryptString(new byte[]{}, 208) + channel);
                    // Only a non-empty channel is passed to AccountManager.setPendingResult and
                    // tracked; an empty one is stored but not forwarded.
                    if (!TextUtils.isEmpty(channel)) {
                        AccountManager.getInstance().setPendingResult(channel);
                        Logger.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 171), StringDecryptor.decryptString(new byte[]{}, 231));
                        SdkTracker.getInstance().event(SdkManager.getSdkContext().getContext(), StringDecryptor.decryptString(new byte[]{}, 57));
                    }

                }
            });
        }

    }

    /**
     * Three gates apply in order: login runs only in the main process, then only for a context
     * isForeignContext accepts, and then behaviour depends on the switch.
     */
    public final void startLogin() {
        if (!ProcessUtils.isMainProcess(SdkManager.getSdkContext().getContext())) {
            Logger.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 115), StringDecoder.decode(new byte[]{}, 164));
        } else if (this.isForeignContext(SdkManager.getSdkContext().getContext())) {
            Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 166), StringDecoder.decode(new byte[]{}, 235));
        } else {
            boolean isPrompted = AppUtils.isSwitchFourOn();
            Logger.logWarn(StringDecryptor.decryptString(new byte[]{}, 95), StringDecryptor.decryptString(new byte[]{}, 110) + isPrompted);
            // With the switch on, privacy is agreed and vivo login starts at once. A single retry
            // follows 15000 ms later unless loginDone has been set by the reporter in the
            // meantime.
            if (isPrompted) {
                Application app = SdkManager.getSdkContext().getApplication();
                AccountManager.getInstance().agreePrivacy(app);
                Logger.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 160), StringDecoder.decode(new byte[]{}, 137));
                SdkTracker.getInstance().event(SdkManager.getSdkContext().getContext(), StringDecryptor.decryptString(new byte[]{}, 236));
                VivoUnionSDK.login(SdkManager.getSdkContext().getActivity());
                // Retry the login once if no result arrived in time.
                MessageDispatcher.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!loginDone) {
                            Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 235), StringDecryptor.decryptString(new byte[]{}, 208));
                            VivoUnionSDK.login(SdkManager.getSdkContext().getActivity());
                        }

                    }
                }, 15000L);
            } else {
                // With the switch off, an unauthorized user who has not been prompted gets one
                // toast. The prompted flag is written on the main thread right after the toast is
                // shown. Event code 2 is then posted whether or not the toast appeared.
                boolean hasPrompted = MmkvStore.getBoolean(StringDecryptor.decryptString(new byte[]{}, 24), false);
                AccountManager am = AccountManager.getInstance();
                if (!am.isAuthorized() && !hasPrompted) {
                    MainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(SdkManager.getSdkContext().getActivity(), StringDecoder.decode(new byte[]{}, 25));
                            MmkvStore.putBoolean(StringDecoder.decode(new byte[]{}, 227), true);
                        }
                    });
                }

                postPayEvent(StringDecryptor.decryptString(new byte[]{}, 128), 2);
            }
        }

    }

    @Override
    public int getPayType() {
        return payType;
    }

    @Override
    public int getPayAttribute() {
        return payAttribute;
    }

    @Override
    public void pay(Activity activity, PayConfig context) {
        // Set before the init check, so even the immediate failure path goes through onPayFinish,
        // which clears it again.
        paying = true;
        if (!this.isInited()) {
            // A payment before init fails at once with code -2 and never reaches vivo.
            context.setErrorCode(-2);
            this.onPayFinish(context);
        } else {
            // Must be assigned before the PayOrderTask is constructed, because its constructor and
            // buildOrderId read payResult.
            payResult = context;
            (new PayOrderTask()).startPayment();
        }
    }

    /**
     * Starts the AccountManager login flow with a Reporter. Progress and finish post event code 1,
     * and an event posts code 0. Both finish and event set loginDone, which stops the 15-second
     * login retry in startLogin.
     */
    public final void showLoginDialog() {
        Activity act = SdkManager.getSdkContext().getActivity();
        AccountManager.getInstance().login(act, new Reporter() {
            @Override
            public void onProgress(int state) {
                postPayEvent(StringDecryptor.decryptString(new byte[]{}, 3), 1);
            }

            @Override
            public void onFinish() {
                postPayEvent(StringDecryptor.decryptString(new byte[]{}, 146), 1);
                loginDone = true;
                // The tip dialog is created once and then reused; loginCallback is reattached
                // before each show.
                if (null == payTask) {
                    payTask = new LoginTipDialog(SdkManager.getSdkContext().getContext());
                }

                payTask.setListener(loginCallback);
                payTask.show();
            }

            @Override
            public void onEvent(String from, String action, String extra) {
                loginDone = true;
                // Tracking happens only when both action and extra are non-empty, but the code 0
                // event, the real-name query and the cache write below run in every case.
                if (!TextUtils.isEmpty(action) && !TextUtils.isEmpty(extra)) {
                    Logger.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 199), StringDecoder.decode(new byte[]{}, 211));
                    SdkTracker.getInstance().event(SdkManager.getSdkContext().getContext(), StringDecryptor.decryptString(new byte[]{}, 213));
                }

                postPayEvent(StringDecryptor.decryptString(new byte[]{}, 87), 0);
                queryRealNameInfo();
                // Saving the action must come before the parked payment restarts, because
                // startPayment checks the cached value again and would park the payment a second
                // time if it were empty.
                saveCachedValue(action);
                if (payInProgress) {
                    payInProgress = false;
                    (new PayOrderTask()).startPayment();
                }

            }
        });
    }

    /**
     * Only a successful lookup has an effect; it forwards the verified flag and age to
     * reportRealNameInfo.
     */
    public final void queryRealNameInfo() {
        VivoUnionSDK.getRealNameInfo(SdkManager.getSdkContext().getActivity(), new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoFailed() {
                // Failure is ignored.
            }

            @Override
            public void onGetRealNameInfoSucc(boolean verified, int age) {
                Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 75), StringDecoder.decode(new byte[]{}, 18) + verified + StringDecryptor.decryptString(new byte[]{}, 197) + age);
                reportRealNameInfo(verified, age);
            }
        });
    }

    /**
     * Builds one tracking event from the real-name and age states; extra events are sent only when
     * the switch is on. For example, verified false with the switch off keeps the default
     * real-name state and sends no extra event.
     */
    public final void reportRealNameInfo(boolean verified, int age) {
        String realNameState = StringDecryptor.decryptString(new byte[]{}, 87);
        boolean switchOn = AppUtils.isSwitchFourOn();
        if (verified) {
            realNameState = StringDecoder.decode(new byte[]{}, 96);
        } else if (switchOn) {
            Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 133), StringDecoder.decode(new byte[]{}, 38));
            SdkTracker.getInstance().event(SdkManager.getSdkContext().getContext(), StringDecryptor.decryptString(new byte[]{}, 56));
            realNameState = StringDecoder.decode(new byte[]{}, 167);
        }

        String ageState = StringDecryptor.decryptString(new byte[]{}, 67);
        // Age 18 or more takes the adult value. Ages 1 to 17 with the switch on send a minor event
        // and take another value. Age 0 or below, or a minor with the switch off, keeps the
        // default. For example, age 16 with the switch on sends the minor event.
        if (age >= 18) {
            ageState = StringDecoder.decode(new byte[]{}, 64);
        } else if (age < 18 && age > 0 && switchOn) {
            HashMap<String, String> minorParams = new HashMap<>();
            minorParams.put(StringDecryptor.decryptString(new byte[]{}, 230), StringDecryptor.decryptString(new byte[]{}, 93));
            Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 189), StringDecryptor.decryptString(new byte[]{}, 148));
            SdkTracker.getInstance().event(SdkManager.getSdkContext().getContext(), StringDecryptor.decryptString(new byte[]{}, 47), minorParams);
            ageState = StringDecoder.decode(new byte[]{}, 159);
        }

        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecryptor.decryptString(new byte[]{}, 119), realNameState);
        params.put(StringDecoder.decode(new byte[]{}, 248), ageState);
        params.put(StringDecryptor.decryptString(new byte[]{}, 116), StringDecoder.decode(new byte[]{}, 167));
        // The age entry is added only for positive ages, so an unknown age of 0 leaves that key
        // out of params.
        if (age > 0) {
            params.put(StringDecoder.decode(new byte[]{}, 239), String.valueOf(age));
        }

        Logger.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 215), StringDecoder.decode(new byte[]{}, 94));
        SdkTracker.getInstance().event(SdkManager.getSdkContext().getContext(), StringDecoder.decode(new byte[]{}, 70), params);
    }

    /**
     * Called 5 seconds after the first resume and when payCallback receives -100. An empty cached
     * value is only logged as a warning and is still passed to queryMissOrderResult.
     */
    public final void queryMissOrder() {
        Logger.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 248), StringDecryptor.decryptString(new byte[]{}, 58));
        String channel = this.getCachedChannel();
        if (TextUtils.isEmpty(channel)) {
            Logger.logWarn(StringDecryptor.decryptString(new byte[]{}, 153), StringDecoder.decode(new byte[]{}, 102));
        }

        VivoUnionSDK.queryMissOrderResult(channel);
    }

    /**
     * The data URI is built from a decoded prefix, the package name, a decoded separator and the
     * package name again. The screen opens from the current SDK activity.
     */
    public final void openAppDetails() {
        Activity context = SdkManager.getSdkContext().getActivity();
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 125));
        intent.setData(Uri.parse(StringDecryptor.decryptString(new byte[]{}, 185) + context.getPackageName() + StringDecoder.decode(new byte[]{}, 22) + context.getPackageName()));
        intent.putExtra(StringDecoder.decode(new byte[]{}, 48), StringDecoder.decode(new byte[]{}, 242));
        context.startActivity(intent);
    }

    @Override
    public void reportUserGameInfo(String roleId, String roleName, int roleLevel, String userName, String serverId, String serverName, int balance, int vip, String extra) {
        VivoRoleInfo roleInfo = new VivoRoleInfo(roleId, roleLevel + "", roleName, "", "");
        VivoUnionSDK.reportRoleInfo(roleInfo);
    }

    /**
     * Attached to the LoginTipDialog in the reporter's onFinish. Success tracks an event and
     * starts vivo login; failure kills the app processes.
     */
    public AccountCallback loginCallback = new AccountCallback() {
        @Override
        public void onSuccess() {
            Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 0), StringDecoder.decode(new byte[]{}, 167));
            Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 2), StringDecryptor.decryptString(new byte[]{}, 124));
            SdkTracker.getInstance().event(SdkManager.getSdkContext().getContext(), StringDecryptor.decryptString(new byte[]{}, 122));
            VivoUnionSDK.login(SdkManager.getSdkContext().getActivity());
        }

        @Override
        public void onFailure() {
            AppUtils.killAppProcesses(SdkManager.getSdkContext().getActivity());
        }
    };
    /**
     * True from pay until onPayFinish. onResume reads it to decide whether to report -2 after
     * returning to the app.
     */
    public Boolean paying;
    /**
     * PayConfig of the current payment, shared by PayOrderTask, payCallback, onActivityResult and
     * onResume. It stays null until the first pay call and is replaced by each later one.
     */
    public PayConfig payResult = null;
    /**
     * Maps vivo result codes onto payResult. 0 becomes 0 and stores the order, -1 becomes 2, and
     * -100 only triggers a missed-order query. Any other code becomes 1.
     */
    public VivoPayCallback payCallback = new VivoPayCallback() {
        @Override
        public void onMideDexResult(int code, OrderResultInfo info) {
            String result = StringDecoder.decode(new byte[]{}, 141) + info.getCpOrderNumber() + StringDecoder.decode(new byte[]{}, 243) + code;
            Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 126), result);
            String transNo;
            if (code == 0) {
                payResult.setErrorCode(0);
                payResult.setErrorMessage(StringDecoder.decode(new byte[]{}, 72));
                result = StringDecoder.decode(new byte[]{}, 14) + payResult.getDescription();
                Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 186), result);
                transNo = "";
                if (null != info) {
                    transNo = info.getTransNo();
                }

                // The transaction number, or an empty string when info is null, is appended to
                // stored orders. A Payload titled with the product description is also registered,
                // so orderListener can find it later.
                OrderManager.getInstance().appendStored(StringDecryptor.decryptString(new byte[]{}, 33), transNo);
                OrderManager.getInstance().registerListener(StringDecoder.decode(new byte[]{}, 31), (new Payload.PayloadBuilder()).withTitle(payResult.getDescription()).withBody(transNo).build());
            } else if (code == -1) {
                Logger.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 248), StringDecoder.decode(new byte[]{}, 206) + (null != info ? info.getProductPrice() : StringDecryptor.decryptString(new byte[]{}, 215)));
                payResult.setErrorCode(2);
                payResult.setErrorMessage(StringDecryptor.decryptString(new byte[]{}, 210));
            } else if (code == -100) {
                // Returns before onPayFinish, so paying stays true here; a following onResume
                // would then report -2 for this payment.
                VivoPaymentHandler.this.queryMissOrder();
                return;
            } else {
                Logger.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 53), StringDecoder.decode(new byte[]{}, 137) + (null != info ? info.getProductPrice() : StringDecoder.decode(new byte[]{}, 239)));
                payResult.setErrorCode(1);
                payResult.setErrorMessage(StringDecoder.decode(new byte[]{}, 75));
            }

            VivoPaymentHandler.this.onPayFinish(payResult);
        }
    };
    /**
     * LoginTipDialog created lazily in the reporter's onFinish and kept for reuse.
     */
    public LoginTipDialog payTask;
    /**
     * Set by the reporter's onFinish and onEvent; the delayed retry in startLogin calls login
     * again only while it is false.
     */
    public boolean loginDone;
    /**
     * Registered with OrderManager in init. Disabled options are ignored. Otherwise a stored
     * Payload is looked up by the extras title, using an empty title when extras is null.
     */
    public ResultCallback orderListener = new ResultCallback() {
        @Override
        public void onResult(Options options, Extras extras) {
            Logger.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 225), StringDecoder.decode(new byte[]{}, 67) + options.isEnabled());
            if (!options.isEnabled()) {
                return;
            }
            String title = extras != null ? extras.getTitle() : "";
            Payload payload = OrderManager.getInstance().findListener(StringDecryptor.decryptString(new byte[]{}, 222), title);
            if (payload != null) {
                String orderNum = payload.getBody();
                Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 39), StringDecoder.decode(new byte[]{}, 120));
                // The Payload body carries the transaction number stored by payCallback. It is
                // confirmed to vivo, then removed from the stored values and unregistered, so the
                // same order is not confirmed twice through this listener.
                VivoUnionSDK.reportOrderComplete(Arrays.asList(orderNum), true);
                OrderManager.getInstance().removeFromStoredValue(StringDecoder.decode(new byte[]{}, 137), orderNum);
                OrderManager.getInstance().unregisterListener(StringDecryptor.decryptString(new byte[]{}, 156), orderNum);
            } else {
                Logger.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 218), StringDecryptor.decryptString(new byte[]{}, 22));
            }

        }
    };
    /**
     * Run every 200 ms by scheduler once startPolling has run; loginListener marks it finished.
     */
    public RepeatTask loginHelper = new RepeatTask();
    /**
     * Single-thread pool; in this class only startPolling schedules work on it.
     */
    public ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    /**
     * Registered in startPolling. Any result code marks loginHelper finished, whatever its value.
     */
    public SdkManager.ResultListener loginListener = new SdkManager.ResultListener() {
        @Override
        public void onResult(int code) {
            Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 172), StringDecoder.decode(new byte[]{}, 5));
            loginHelper.setFinished(true);
        }
    };

    /**
     * One instance per payment attempt. The constructor fixes the product id, signing key and
     * order number from the current payResult. startPayment then either parks the payment or
     * submits it to vivo.
     */
    public class PayOrderTask {
        public ProgressDialog progressDialog;
        public String productId;
        public String cpOrderNoKey;
        public String cpOrderNo;
        public String vivoSignature;


        public PayOrderTask() {
            productId = PayManager.getInstance().stripPrefix(StringDecryptor.decryptString(new byte[]{}, 69));
            PayManager.getInstance().stripPrefix(StringDecoder.decode(new byte[]{}, 55));
            cpOrderNoKey = PayManager.getInstance().stripPrefix(StringDecryptor.decryptString(new byte[]{}, 141));
            cpOrderNo = buildOrderId();
            // Order numbers of 64 characters or more are cut to 60. For example, a 70-character id
            // becomes its first 60 characters, while a 63-character id is kept whole.
            if (cpOrderNo.length() >= 64) {
                cpOrderNo = cpOrderNo.substring(0, 60);
            }
            Double.parseDouble(this.formatAmount(payResult.getExpireTime()));
            String account = "" + payResult.getExpireTime();
            payResult.getPackageValue();
            payResult.getPackageValue();
            this.vivoSignature = null;
        }

        /**
         * Splits positive values into digits. For example, 1234 gives 12, 3 and 4, joined as "12"
         * plus a decoded separator plus "34"; 250 gives "2", separator, "50". Values 1 to 9 and 10
         * to 99 get decoded prefixes, and 0 or negatives return a decoded constant.
         */
        public final String formatAmount(int expireTime) {
            if (expireTime > 0 && expireTime < 10) {
                return StringDecryptor.decryptString(new byte[]{}, 97) + expireTime;
            } else if (expireTime >= 10 && expireTime < 100) {
                return StringDecryptor.decryptString(new byte[]{}, 56) + expireTime;
            } else if (expireTime >= 100) {
                int hundredsValue = expireTime / 100;
                int tensValue = expireTime % 100 / 10;
                int unitsValue = expireTime % 10;
                return hundredsValue + StringDecoder.decode(new byte[]{}, 120) + tensValue + unitsValue;
            } else {
                return StringDecryptor.decryptString(new byte[]{}, 191);
            }
        }

        /**
         * An empty cached value parks the payment in payInProgress and starts vivo login instead
         * of paying. The login reporter later creates a new PayOrderTask, so this instance is not
         * reused.
         */
        public void startPayment() {
            String channel = getCachedChannel();
            Logger.logWarn(StringDecoder.decode(new byte[]{}, 105), StringDecryptor.decryptString(new byte[]{}, 146) + channel);
            if (TextUtils.isEmpty(channel)) {
                Logger.logWarn(StringDecoder.decode(new byte[]{}, 111), StringDecoder.decode(new byte[]{}, 47));
                payInProgress = true;
                Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 6), StringDecoder.decode(new byte[]{}, 244));
                SdkTracker.getInstance().event(SdkManager.getSdkContext().getContext(), StringDecoder.decode(new byte[]{}, 211));
                VivoUnionSDK.login(SdkManager.getSdkContext().getActivity());
            } else {
                // The progress dialog is shown right away and dismissed inside the runnable that
                // fires 500 ms later on the calling thread's looper.
                progressDialog = ProgressDialog.show(SdkManager.getSdkContext().getContext(), StringDecryptor.decryptString(new byte[]{}, 14), StringDecryptor.decryptString(new byte[]{}, 222));
                final String notifyUrl = Utils.getNotifyUrl(StringDecoder.decode(new byte[]{}, 5), StringDecoder.decode(new byte[]{}, 43));
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (null != PayOrderTask.this.progressDialog) {
                            PayOrderTask.this.progressDialog.dismiss();
                        }

                        // The cached value is read again at run time, so extUid reflects any
                        // change made during the 500 ms delay.
                        String extUid = getCachedChannel();
                        HashMap<String, String> param = new HashMap<>();
                        param.put(StringDecoder.decode(new byte[]{}, 208), PayOrderTask.this.productId);
                        param.put(StringDecoder.decode(new byte[]{}, 73), PayOrderTask.this.cpOrderNo);
                        param.put(StringDecryptor.decryptString(new byte[]{}, 73), "" + payResult.getExpireTime());
                        param.put(StringDecoder.decode(new byte[]{}, 41), payResult.getPackageValue());
                        param.put(StringDecoder.decode(new byte[]{}, 116), payResult.getPackageValue());
                        param.put(StringDecoder.decode(new byte[]{}, 243), notifyUrl);
                        JSONObject extInfoJsonObject = new JSONObject();

                        // A JSONException is only printed, so extInfo may lack later keys but the
                        // payment still proceeds.
                        try {
                            extInfoJsonObject.put(StringDecoder.decode(new byte[]{}, 35), Utils.getExtInfoValue());
                            extInfoJsonObject.put(StringDecoder.decode(new byte[]{}, 93), Utils.getExtInfoData());
                            extInfoJsonObject.put(StringDecryptor.decryptString(new byte[]{}, 73), payResult.getDescription());
                            extInfoJsonObject.put(StringDecoder.decode(new byte[]{}, 14), payResult.getNonce());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        String extInfo = extInfoJsonObject.toString();
                        param.put(StringDecryptor.decryptString(new byte[]{}, 166), extInfo);
                        Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 217), StringDecryptor.decryptString(new byte[]{}, 117) + extInfoJsonObject.toString());
                        // The signature covers only the values in param. The builder below repeats
                        // the same product id, order number, amount, product value and notify URL,
                        // so any change to one side must be made to both.
                        vivoSignature = UrlSigner.sign(param, cpOrderNoKey);
                        VivoPayInfo vivopayinfo = (new com.vivo.unionsdk.open.VivoPayInfo.Builder()).setProductName(payResult.getPackageValue()).setProductDesc(payResult.getPackageValue()).setCpOrderNo(PayOrderTask.this.cpOrderNo).setNotifyUrl(notifyUrl).setOrderAmount("" + payResult.getExpireTime()).setVivoSignature(PayOrderTask.this.vivoSignature).setAppId(PayOrderTask.this.productId).setExtInfo(extInfoJsonObject.toString()).setExtUid(extUid).build();
                        Logger.logDebug(StringDecoder.decode(new byte[]{}, 90), StringDecoder.decode(new byte[]{}, 159) + vivopayinfo.toMapParams().toString());
                        // payCallback receives the outcome and finishes payResult; this call does
                        // not clear paying itself.
                        VivoUnionSDK.payV2(SdkManager.getSdkContext().getActivity(), vivopayinfo, payCallback);
                    }
                }, 500L);
            }

        }
    }
}
