/*
 * Runs one game top-up at a time through a single shared instance. Each start call clears the
 * per-payment state, stores the callback and pay info, and builds a query map from the pay info
 * and any saved session order. It turns that map into a pay URL, marks the payment active, opens
 * the URL through the account manager and reports the start. Each reopen of the page adds one
 * pending resume, and `finishPay` uses up one of these per call before it hands over the recorded
 * result, or a code -1 fallback, and clears the payment. The session order survives these resets
 * until `clearSession`.
 */
package com.vivo.unionsdk.pay;

import app.text.decrypt.StringDecryptor;
import app.text.decrypt.StringDecoder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.vivo.sdkplugin.data.ReportEntry;
import com.vivo.unionsdk.account.AccountManager;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.url.CookieHelper;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.Map;

/**
 * 游戏充值
 */
public class MideDexManager {
    /**
     * Lazily created shared instance, so every caller sees the same payment state.
     */
    private static MideDexManager instance;

    /**
     * Set true only after the pay URL is built, and cleared by `resetState`.
     */
    private boolean paying;
    /**
     * Not cleared by `resetState`, so it stays until the next start call replaces it.
     */
    private VivoPayCallback payCallback;
    private VivoPayInfo payInfo;
    private OrderResultInfo resultInfo;
    private String payUrl;
    /**
     * Order data from a cookie or a report entry. It outlives `resetState` and is cleared only by
     * `clearSession`.
     */
    private OrderInfo sessionInfo;
    /**
     * Counts page reopens whose matching `finishPay` calls must be skipped before the result is
     * delivered.
     */
    private int pendingResumes;
    /**
     * Picks which of two fixed values the start calls send for one parameter.
     */
    private boolean sandbox;

    /**
     * 获取单例
     */
    public static synchronized MideDexManager getInstance() {
        // The static synchronized lock keeps two threads from creating separate instances.
        if (instance == null) {
            instance = new MideDexManager();
        }
        return instance;
    }

    /**
     * Leaves the session, callback and sandbox flag untouched, so a saved session still feeds the
     * next payment's parameters.
     */
    private void resetState() {
        paying = false;
        resultInfo = null;
        payUrl = null;
        payInfo = null;
        pendingResumes = 0;
    }

    /**
     * 获取是否支付中
     */
    public boolean isPaying() {
        return paying;
    }

    /**
     * 清除session
     */
    public void clearSession() {
        // Clears the per-payment state and also drops the session order.
        resetState();
        sessionInfo = null;
    }

    private void reportPayStarted(Context context) {
        String[] reportMap = {StringDecoder.decodeString(new byte[] {}, 207)};
        PayReporter.reportEvent(context, StringDecryptor.decryptString(new byte[] {}, 21), reportMap);
    }

    /**
     * 传递session
     */
    public void restoreSession(String sessionCookie) {
        // Replaces any session order with the one parsed from the cookie string.
        sessionInfo =  CookieHelper.parseOrderInfo(sessionCookie);
    }

    /**
     * 传递session
     */
    public void applySession(ReportEntry result) {
        // A null entry leaves both the previous session and the account info unchanged.
        if (result == null) {
            return;
        }
        // The entry's trans number is passed as both of the first two constructor arguments.
        sessionInfo =  new OrderInfo(result.getTransNo(), result.getTransNo(), result.getOrderAmount());
        AccountManager.getInstance().setAccountInfo(result);
    }

    /**
     * 开始支付
     * @param payInfo payInfo
     * @param callBack callBack
     */
    public void startPay(Activity activity, VivoPayInfo payInfo,VivoPayCallback callBack) {
        // Clears the previous result, URL and resume count so none of them leak into this payment.
        resetState();
        payCallback = callBack;
        this.payInfo = payInfo;

        PayReporter.reportPayInfo(activity,payInfo);

        // The pay info's own map comes first, and the later puts overwrite any keys they share
        // with it.
        Map<String, String> params = payInfo.toMapParams();
        params.put(StringDecryptor.decryptString(new byte[] {}, 16),
                StringDecryptor.decryptString(new byte[] {}, 230));
        params.put(StringDecoder.decodeString(new byte[] {}, 12), payInfo.getOrderAmount());
        params.put(StringDecoder.decodeString(new byte[] {}, 139), payInfo.getProductDesc());
        params.put(StringDecoder.decodeString(new byte[] {}, 89),
                StringDecryptor.decryptString(new byte[] {}, 218));
        // Sends a different fixed key and value depending on whether the game already has a trans
        // number.
        if (TextUtils.isEmpty(payInfo.getTransNo())) {
            params.put(StringDecryptor.decryptString(new byte[] {}, 53),
                    StringDecryptor.decryptString(new byte[] {}, 116));
        } else {
            params.put(StringDecoder.decodeString(new byte[] {}, 152),
                    StringDecryptor.decryptString(new byte[] {}, 157));
        }
        // Added after the pay-info entries, so the session value wins wherever a key matches.
        addSessionParams(params);
        String versionName = Helpers.formatPackageVersion(activity);
        params.put(StringDecryptor.decryptString(new byte[] {}, 172), versionName);
        params.put(StringDecoder.decodeString(new byte[] {}, 238),
                StringDecryptor.decryptString(new byte[] {}, 37));
        params.put(StringDecoder.decodeString(new byte[] {}, 178), sandbox
                ? StringDecryptor.decryptString(new byte[] {88, 119, 61, 61, 10}, 110) :
                StringDecryptor.decryptString(new byte[] {72, 81, 61, 61, 10}, 45));
        Map<String, String> extra = payInfo.getExtraMap();
        // Copies one extra-map entry under another key only when the extra map has it. The value
        // is cast to String.
        if (extra != null && extra.containsKey(StringDecoder.decodeString(new byte[] {}, 120))) {
            Object bizSN = extra.get(StringDecryptor.decryptString(new byte[] {}, 136));
            params.put(StringDecryptor.decryptString(new byte[] {}, 30), (String) bizSN);
        }
        // The URL is stored so that `reopenPayPage` can open the same page again.
        payUrl = UrlHelpers.appendParams(StringDecryptor.decryptString(new byte[] {}, 242), params);
        paying = true;
        /* 打开后端接口充值页面 */
        AccountManager.getInstance().jumpToUrl(activity, payUrl, 1);
        reportPayStarted(activity.getApplicationContext());
    }

    /**
     * Does nothing when there is no map or no saved session.
     */
    private void addSessionParams(Map<String, String> params) {
        if (params != null && sessionInfo != null) {
            String transNum = sessionInfo.getTransNo();
            params.put(StringDecryptor.decryptString(new byte[] {}, 47), transNum);
            String orderNumber = sessionInfo.getCpOrderNo();
            params.put(StringDecoder.decodeString(new byte[] {}, 71), orderNumber);
            String amount = sessionInfo.getOrderAmount();
            params.put(StringDecoder.decodeString(new byte[] {}, 97), amount);
        }
    }

    /**
     * 带有充值渠道的支付
     */
    public void startPayWithMode(Activity activity, VivoPayInfo payInfo, VivoPayCallback
            callBack, int payModel) {
        /* 初始化支付状态 */
        resetState();
        // Same flow as `startPay`, but it also sends the pay mode, uses its own keys and base URL,
        // and copies nothing from the extra map.
        payCallback = callBack;
        this.payInfo = payInfo;

        PayReporter.reportPayInfo(activity,payInfo);

        Map<String, String> params = payInfo.toMapParams();

        params.put(StringDecryptor.decryptString(new byte[]{}, 117),
                StringDecryptor.decryptString(new byte[]{}, 108));
        // The pay mode is sent as its decimal string, for example 2 becomes "2".
        params.put(StringDecoder.decodeString(new byte[]{}, 62), String.valueOf(payModel));
        params.put(StringDecryptor.decryptString(new byte[]{}, 171), payInfo.getOrderAmount());
        params.put(StringDecoder.decodeString(new byte[]{}, 248), payInfo.getProductDesc());
        params.put(StringDecoder.decodeString(new byte[]{}, 146),
                StringDecryptor.decryptString(new byte[]{}, 16));
        /* 根据是否已有平台订单号传入不同参数 */
        if (TextUtils.isEmpty(payInfo.getTransNo())) {
            params.put(StringDecoder.decodeString(new byte[]{}, 41),
                    StringDecryptor.decryptString(new byte[]{}, 176));
        } else {
            params.put(StringDecryptor.decryptString(new byte[]{}, 75),
                    StringDecryptor.decryptString(new byte[]{}, 104));

        }
        addSessionParams(params);

        String appVersion = Helpers.formatPackageVersion(activity);
        params.put(StringDecoder.decodeString(new byte[]{}, 115), appVersion);
        params.put(StringDecryptor.decryptString(new byte[]{}, 161),
                StringDecryptor.decryptString(new byte[]{}, 71));
        params.put(StringDecryptor.decryptString(new byte[]{}, 216), sandbox
                ? StringDecoder.decodeString(new byte[]{}, 103)
                : StringDecryptor.decryptString(new byte[]{}, 213));


        payUrl = UrlHelpers.appendParams(StringDecryptor.decryptString(new byte[]{}, 84), params);

        paying = true;

        /* 打开后端接口充值页面 */
        AccountManager.getInstance().jumpToUrl(activity,payUrl, 1);
        reportPayStarted(activity.getApplicationContext());
    }

    /**
     * 重新打开支付页面
     */
    public void reopenPayPage(Activity activity){
        // Works only between a start call and the next reset, when both the URL and the pay info
        // are set.
        if (!TextUtils.isEmpty(payUrl) && payInfo != null) {
            // For example, two reopens give 2, so the next two `finishPay` calls return early and
            // the third one delivers the result.
            pendingResumes++;
            AccountManager.getInstance().jumpToUrl(activity, payUrl, 1);
        }
    }

    /**
     * 记录支付结果
     */
    public void setPayResult(int resultCode, String cpOrderNumber, String orderNumber) {
        // A result that arrives with no active payment is ignored.
        if (payInfo != null && payCallback != null) {
            String msg = StringDecryptor.decryptString(new byte[]{}, 44) +
                    resultCode + StringDecoder.decodeString(new byte[]{}, 48) + cpOrderNumber
                    + StringDecryptor.decryptString(new byte[]{}, 53) + orderNumber;
            LOG.d(StringDecoder.decodeString(new byte[]{}, 113), msg);
            // The price comes from the stored pay info, not from the caller.
            resultInfo = new OrderResultInfo.Builder().transNo(orderNumber).
                    cpOrderNumber(cpOrderNumber).productPrice(payInfo.getOrderAmount()).
                    resultCode(resultCode).build();
        }
    }

    /**
     * 回调支付结果
     */
    public void finishPay(Context context) {
        /* 精简重复调用 */
        if (pendingResumes > 0) {
            // Each skipped call uses up exactly one earlier reopen.
            pendingResumes--;
            return;
        }

        // With no recorded result, code -1 is reported along with the pay info's own order
        // numbers. Both `payInfo` and `payCallback` must already have been set by a start call.
        if (resultInfo == null) {
            resultInfo = new OrderResultInfo.Builder().transNo(payInfo.getTransNo()).
                    cpOrderNumber(payInfo.getCpOrderNo()).productPrice(payInfo.getOrderAmount()).resultCode(-1).build();
        }
        payCallback.onMideDexResult(resultInfo.getResultCode(), resultInfo);
        // The report uses the pay info's trans number, which can differ from the one in the
        // result.
        reportPayResult(context, resultInfo.getResultCode(),payInfo.getTransNo());
        String msg = StringDecoder.decodeString(new byte[]{}, 31) + resultInfo.getResultCode()
                + StringDecoder.decodeString(new byte[]{}, 156) + resultInfo.getTransNo();
        LOG.d(StringDecryptor.decryptString(new byte[]{}, 13), msg);
        /* 清空充值结果 */
        resetState();
    }

    /**
     * 上报支付结果
     * @param resultCode 结果
     * @param transNo 交易号
     */
    private void reportPayResult(Context context, int resultCode, String transNo) {
        // The event values are a fixed tag, the result code as text and the trans number, which
        // may be null.
        String[] resultMap = {StringDecoder.decodeString(new byte[]{}, 112),
                String.valueOf(resultCode), transNo};
        PayReporter.reportEvent(context,StringDecryptor.decryptString(new byte[]{}, 73), resultMap);
    }


    /**
     * Only changes URLs built by later start calls, not one that is already open.
     */
    public void setSandbox(boolean sandbox) {
        this.sandbox = sandbox;
    }
}
