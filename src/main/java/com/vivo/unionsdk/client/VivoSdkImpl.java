/*
 * Implements the client calls of BaseSdkClient, mostly by handing them to the AccountManager and
 * MideDexManager singletons, a MissOrderManager and PayReporter. initSdk must run first in the
 * main process: it stores the context, app id and start time that later calls read, and it reports
 * the start. registerOrderResultEventHandler then creates the order handler that
 * reportOrderComplete and queryOrderResult depend on; without it the first returns quietly and the
 * second throws. When otherProcess is set, both setup calls skip their work. Several calls answer
 * at once with fixed results, and static getters expose the private fields.
 */
package com.vivo.unionsdk.client;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.sdkplugin.data.ReportEntry;
import com.vivo.sdkplugin.data.ReportRegistry;
import com.vivo.sdkplugin.missorder.MissOrderManager;
import com.vivo.unionsdk.ResourceText;
import com.vivo.unionsdk.account.AccountManager;
import com.vivo.unionsdk.pay.MideDexManager;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.request.DataLoadListener;
import com.vivo.unionsdk.request.DataRequester;
import com.vivo.unionsdk.request.DataResult;
import com.vivo.unionsdk.request.LoadError;
import com.vivo.unionsdk.request.ResponseParser;
import com.vivo.unionsdk.url.CookieHelper;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Tips: not thread-safe.
 */
public class VivoSdkImpl extends BaseSdkClient {
    /**
     * Set by initSdk only outside another process; registerOrderResultEventHandler throws while it
     * is null, and exit and reportOrderComplete use it for reporting.
     */
    private Context context;
    private String appId;
    /**
     * Milliseconds taken at initSdk; exit subtracts it from the current time to get the session
     * length it reports, e.g. a start of 1000 and a confirm at 61000 gives 60000.
     */
    private long startTime;
    /**
     * Null until registerOrderResultEventHandler runs in the main process; reportOrderComplete
     * returns early and queryOrderResult throws while it is null.
     */
    private MissOrderManager orderHandler;

    /**
     * Ignores type and only shows a short toast on the context stored by initSdk.
     */
    @Override
    public void jumpTo(VivoConstants.JumpType type){
    	Toast.makeText(this.context, StringDecryptor.decryptString(new byte[]{}, 179), Toast.LENGTH_SHORT).show();
    }
    
    /**
     * openId is not used; the entry always comes from the shared AccountManager's current account.
     */
    @Override
    public ReportEntry getUserInfo(String openId) {
        return AccountManager.getInstance().getAccountInfo();
    }
    
    
    @Override
    public void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        AccountManager.getInstance().registerCallback(activity, callback);
    }
    
    /**
     * The context argument is ignored; the check is on the field stored by initSdk, so initSdk
     * must run first. In another process nothing is created, so orderHandler stays null and the
     * order calls behave as unregistered.
     */
    @Override
    public void registerOrderResultEventHandler(Context context, MissOrderEventHandler handler) {
        if (this.context == null) {
            throw new RuntimeException(StringDecoder.decode(new byte[]{}, 43));
        }
        if (!otherProcess) {
            orderHandler = new MissOrderManager(this.context, handler);
            // Registration also calls setSandbox(true) on the shared MideDexManager.
            MideDexManager.getInstance().setSandbox(true);
        }
    }
    
    @Override
    public void payV2(final Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        MideDexManager.getInstance().startPay(activity, payInfo, callback);
    }

    @Override
    public void exit(final Activity activity,final VivoExitCallback callback) {
        // Nothing is shown and no callback fires if either argument is null.
        if (activity == null || callback == null) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(StringDecryptor.decryptString(new byte[]{}, 15))
                .setNegativeButton(StringDecoder.decode(new byte[]{}, 113), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface paramDialogInterface, int paramInt)
            {
                // The dialog is closed before the caller hears of the choice.
                paramDialogInterface.cancel();
                callback.onExitCancel();
            }
        }).setPositiveButton(StringDecryptor.decryptString(new byte[]{}, 42), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface paramDialogInterface, int paramInt)
            {
                // Confirming closes the dialog, tells the caller, clears the MideDexManager
                // session, then reports the current time and the session length since startTime
                // with status 1 for this package.
                paramDialogInterface.cancel();
                callback.onExitConfirm();
                MideDexManager.getInstance().clearSession();
                long time = System.currentTimeMillis() - startTime;
                HashMap<String, String> params = new HashMap<String, String>();
                params.put(StringDecryptor.decryptString(new byte[]{}, 165), String.valueOf(System.currentTimeMillis()));
                params.put(StringDecryptor.decryptString(new byte[]{}, 252), StringDecoder.decode(new byte[]{}, 178));
                params.put(StringDecoder.decode(new byte[]{}, 167), String.valueOf(time));
                PayReporter.reportWithStatus(params, context,  1, context.getPackageName(), null);
            }
        }).setCancelable(false).create();
        // With setCancelable(false) as well, neither back nor an outside touch closes the dialog,
        // so the user must pick one of the two buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void queryVibrateStatus(final VibrateStatusCallback callback) {
        // Answers at once with status 3 on the caller's thread; no device query is made.
        callback.onReceivedVibrateStatus(3);
    }

    
    @Override
    public void payNowV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int number) {
        MideDexManager.getInstance().startPayWithMode(activity, payInfo, callback, number);
    }

    @Override
    public void reportOrderComplete(final List<String> transNos,boolean paySuccess) {
        // paySuccess is never read; without a registered handler nothing is reported or forwarded.
        if (orderHandler == null) {
            return;
        }
        // The handler call is posted to the UI thread, so it need not have run before
        // containsAnyTransNo below reads the same handler on the current thread.
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                orderHandler.reportMissOrders(transNos, appId);
            }
        });
        // Joins the numbers with a separator between neighbours only, e.g. [a, b, c] gives a,
        // separator, b, separator, c, with none trailing.
        StringBuilder transNoSb = new StringBuilder();
        for (int i = 0; i < transNos.size(); i++) {
            transNoSb.append(transNos.get(i));
            if (i < transNos.size() - 1) {
                transNoSb.append(StringDecryptor.decryptString(new byte[]{}, 170));
            }
        }
        boolean notifySuccess = orderHandler.containsAnyTransNo(transNos);
        // A list that joins to an empty string, such as an empty list, skips the report; otherwise
        // the event value depends on whether the handler already knows any of the numbers.
        if(!TextUtils.isEmpty(transNoSb.toString())){
            PayReporter.reportEventWithValue(context, StringDecoder.decode(new byte[]{}, 192), 
					notifySuccess ? StringDecryptor.decryptString(new byte[]{}, 38) 
					: StringDecryptor.decryptString(new byte[]{}, 193), transNoSb.toString());
        }
    }
    
    @Override
    public void requestCommunityInfo(VivoCommunityCallback callback) {
        // Always reports failure with two empty strings, without a request.
        callback.onCommunityResult(false, "", "");
    }

    @Override
    public void login(Activity activity) {
        // Login work runs on a worker thread in a LoginTask given this client and the activity.
        ThreadUtils.runOnWorkerThread(new LoginTask(this, activity));
    }
    
    @Override
    @Deprecated
    public void fillRealNameInfo(Activity activity, FillRealNameCallback callback) {
    }

    @Override
    public void getRealNameInfo(Activity activity, final VivoRealNameInfoCallback callback) {
        // Request parameters are the key and value parsed from ResourceText.realNameUrl plus the
        // account general parameters for the activity.
        HashMap<String, String> params = new HashMap<String, String>();
        ReportEntry tradeInfo = CookieHelper.parseTradeInfo(ResourceText.realNameUrl);
        params.put(StringDecoder.decode(new byte[]{}, 158), tradeInfo.getKey());
        params.put(StringDecryptor.decryptString(new byte[]{}, 97), tradeInfo.getValue());
        UrlHelpers.appendAccountGeneralParams(activity, params);
        
        DataLoadListener dataLoadListener = new DataLoadListener() {
            
            @Override
            public void onDataLoadSucceeded(DataResult result) {
                // The cast holds because realNameInfoParse below always builds a RealNameResult;
                // the caller gets success with the auth type only when isSuccess passes, and
                // failure otherwise.
                RealNameResult realNameResult = (RealNameResult)result;
                int authType = realNameResult.getAuthType();
                if(realNameResult.isSuccess()){
                    callback.onGetRealNameInfoSucc(true,authType);
                } else {
                    callback.onGetRealNameInfoFailed();
                }
            }
            
            @Override
            public void onDataLoadFailed(LoadError loadError) {
                callback.onGetRealNameInfoFailed();
            }
        };
        
        // Returning true from ignorResultCodeCheck leaves the result code to
        // RealNameResult.isSuccess, which compares it with 200.
        ResponseParser realNameInfoParse = new ResponseParser() {
            @Override
            public DataResult parseData(JSONObject obj) {
                RealNameResult realNameInfo = new RealNameResult();
                int resultCode = JsonParser.getInt(obj, StringDecryptor.decryptString(new byte[]{}, 229));
                realNameInfo.setResultCode(resultCode);
                int authType = JsonParser.getInt(obj, StringDecryptor.decryptString(new byte[]{}, 142));
                realNameInfo.setAuthType(authType);
                return realNameInfo;
            }
            @Override
            public boolean ignorResultCodeCheck() {
                return true;
            }
        };
        
        DataRequester.request(StringDecryptor.decryptString(new byte[]{}, 111), params, dataLoadListener, realNameInfoParse);
    }

    @Override
    public void queryOrderResult(final String orderNo) {
        // Unlike reportOrderComplete, a missing handler here is an error, so
        // registerOrderResultEventHandler must run first.
        if (orderHandler == null) {
            throw new RuntimeException(StringDecoder.decode(new byte[]{}, 4));
        }
        ThreadUtils.runOnUiThread(new SafetyTask() {
            
            @Override
            public void doTask() {
                orderHandler.requestOrderList(orderNo, appId);
            }
        });
        PayReporter.reportEvent(context, StringDecoder.decode(new byte[]{}, 204), new String[]{StringDecoder.decode(new byte[]{}, 196)});
    }

    @Override
    public void recharge(Activity activity, VivoRechargeInfo rechargeInfo, VivoPayCallback callback) {
        // Always answers -11 with no result, without starting a recharge.
        callback.onMideDexResult(-11, null);
    }
    
    @Override
    public void initSdk(Context context, String appId, Map<String, String> configInfo, SdkInitCallback sdkCallback, InitCallback initCallback) {
        // The base initSdk runs before otherProcess and configInfo are read here; in another
        // process the call only logs and returns, leaving context, appId and startTime unset.
        super.initSdk(context, appId, configInfo, sdkCallback, initCallback);
        if (otherProcess) {
            LOG.d(StringDecryptor.decryptString(new byte[]{}, 74), StringDecoder.decode(new byte[]{}, 81));
            return;
        }

        // The account manager gets configInfo as held by the base class, not the argument.
        AccountManager.getInstance().init(context, this.configInfo);
        this.context = context;
        this.appId = appId;

        ReportRegistry.getInstance().init(this.context);
        // The same startTime is sent in the start report and later used by exit for the session
        // length.
        this.startTime = System.currentTimeMillis();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(StringDecoder.decode(new byte[]{}, 65), String.valueOf(this.startTime));
        params.put(StringDecoder.decode(new byte[]{}, 242), StringDecryptor.decryptString(new byte[]{}, 6));
        params.put(StringDecryptor.decryptString(new byte[]{}, 141), StringDecryptor.decryptString(new byte[]{}, 136));
        Context cont = this.context;
        PayReporter.reportWithStatus(params, cont,  1, cont.getPackageName(), null);
    }
    
    @Override
    public void registerSecretaryHandler(Context context, SecretaryHandler handler) {
        // A null handler throws; otherwise the secretary is reported disabled with code 4 at once.
        if (handler == null) {
            throw new RuntimeException(StringDecryptor.decryptString(new byte[]{}, 165));
        }
        handler.onSecretaryEnable(false, 4);
    }
    
    /**
     * Holds the two ints read from the real-name response; the private constructor limits creation
     * to code inside VivoSdkImpl, such as its parser.
     */
    public static class RealNameResult extends DataResult {
        public int resultCode;
        public int authType;

        private RealNameResult() {
        }
        
        public void setResultCode(int resultCode) {
            this.resultCode = resultCode;
        }

        public void setAuthType(int authType) {
            this.authType = authType;
        }

        public int getAuthType() {
            return authType;
        }

        public boolean isSuccess() {
            // Both parts must hold: code 200 with authType -1 fails, code 500 fails for any type,
            // and code 200 with authType 2 succeeds.
            return (resultCode == 200) && (authType != -1);
        }
    }
    
    /**
     * The static getters return each field's current value, which stays unset until initSdk or
     * registerOrderResultEventHandler has run in the main process.
     */
    public static String getAppId(VivoSdkImpl vivoSdkImpl){
        return vivoSdkImpl.appId;
    }
    
    public static MissOrderManager getOrderHandler(VivoSdkImpl vivoSdkImpl){
        return vivoSdkImpl.orderHandler;
    }
    
    public static long getStartTime(VivoSdkImpl vivoSdkImpl){
        return vivoSdkImpl.startTime;
    }
    
    public static Context getContext(VivoSdkImpl vivoSdkImpl){
        return vivoSdkImpl.context;
    }
}
