/*
 * Base for payment channel handlers. Subclasses supply the fee-info file name, pay type,
 * attribute, init and pay, while this class loads fee-point config, tracks init state and routes
 * results. initFeeInfo registers an OrderManager listener that forwards orders to
 * PayManager.payWithInfo, then loads the XML into a ConfigReader. When a channel reports back,
 * onPayFinish records the result, does order bookkeeping on success, and then notifies PayManager
 * and the optional finish listener. Lifecycle and login hooks default to doing nothing.
 */
package com.pay.sdk.agent;

import app.asset.crypto.Logger;
import app.asset.crypto.MainHandler;
import app.asset.crypto.MainThreadRunner;
import app.limit.ConfigReader;
import app.limit.DailyLimiter;
import app.limit.DeviceUtils;
import app.limit.OrderManager;
import app.limit.PayConfig;
import app.limit.PayManager;
import app.model.Extras;
import app.model.Options;
import app.stat.SdkManager;
import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;
import app.util.toast.ToastUtil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public abstract class PayHandler {

    /**
     * Set through setOnBasePayFinish and called last in onPayFinish. It may stay null.
     */
    private PayFinishListener onBasePayFinish;

    /**
     * Null until initFeeInfo runs, and replaced on each later call.
     */
    public ConfigReader mFeeInfo = null;

    public boolean mIsInited = false;

    /**
     * Set only by onInitFinish, together with mIsInited.
     */
    private boolean mInitFinished = false;

    /**
     * When non-null, it receives every pay result before any other handling in onPayFinish.
     */
    public DailyLimiter mPayAgentRecord = null;

    /**
     * Registered with OrderManager by initFeeInfo. It passes each order's Options and Extras
     * straight to PayManager.payWithInfo.
     */
    private volatile OrderManager.OrderCallback mLaunchConsumeListener = new OrderManager.OrderCallback() {
        @Override
        public void onOrder(Options options, Extras extras) {
            PayManager.getInstance().payWithInfo(options, extras);
        }
    };

    /**
     * 获取计费点信息，用于指定计费点的处理
     */
    public ConfigReader getFeeInfo() {
        return mFeeInfo;
    }

    /**
     * 获取计费点信息的配置文件名
     */
    public abstract String getFeeInfoFileName();

    public String getFeeInfoString() {
        // Requires initFeeInfo to have run first, since mFeeInfo is read without a check.
        return mFeeInfo.getRawXml();
    }

    public String getMarketPackage() {
        return "";
    }

    public PayFinishListener getOnBasePayFinish() {
        return onBasePayFinish;
    }

    public abstract int getPayAttribute();

    public abstract int getPayType();

    public boolean haveFeeItem(String key) {
        // Requires initFeeInfo to have run first. The lookup is by name, not by type and id.
        return (this.mFeeInfo.findItemsByName(key) != null);
    }

    /**
     * 是否存在指定计费点
     */
    public boolean haveFeeItem(String type, int procId) {
        // Before initFeeInfo this returns false instead of searching.
        if (this.mFeeInfo == null)
            return false;

        return this.mFeeInfo.findItem(type, procId) != null;
    }

    /**
     * 初始化计费插件
     */
    public abstract boolean init(Context context);

    /**
     * 初始化计费点信息
     */
    public boolean initFeeInfo(Context context) {
        return initFeeInfo(context, getFeeInfoFileName());
    }

    /**
     * 初始化计费点信息
     * @param xmlPath 配置文件路径
     */
    public boolean initFeeInfo(Context context, String xmlPath) {
        // A null context returns false before the listener is registered or mFeeInfo is replaced.
        if (context == null)
            return false;

        OrderManager.getInstance().setDataListener(this.mLaunchConsumeListener);
        // A fresh reader is built on every call. The method returns true whatever loadXml finds.
        this.mFeeInfo = new ConfigReader();
        this.mFeeInfo.loadXml(context, xmlPath);
        this.mFeeInfo.getItemCount();
        return true;
    }

    /**
     * 是否初始化完成
     */
    public boolean isInitFinished() {
        return this.mInitFinished;
    }

    public boolean isInited() {
        return this.mIsInited;
    }

    public boolean isSupportLogin() {
        return false;
    }

    /**
     * 处理onActivityResult事件
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onInitFinish() {
        // Both flags are set before PayManager is told that this plugin is certified.
        this.mIsInited = true;
        this.mInitFinished = true;
        PayManager.getInstance().notifyPluginCertified(this);
    }

    public void onNewIntent(Intent data) {
    }

    public void onPause(Activity activity) {
    }

    public void onPayFinish(PayConfig payConfig) {
        DailyLimiter mPayAgentRecord = this.mPayAgentRecord;
        if (mPayAgentRecord != null)
            mPayAgentRecord.onResult(payConfig);
        // The order id travels in the config's description field.
        String orderId = payConfig.getDescription();
        int payType = payConfig.getPayType();

        String id = StringDecoder.decodeString(new byte[]{}, 79);

        String message = id + payType;
        Logger.logDebugTrace(StringDecoder.decodeString(new byte[]{},
                254), message);
        // Error code 0 means success, and only then is order bookkeeping done.
        if (payConfig.getErrorCode() == 0)
            processPaySuccess(orderId, payType);
        // PayManager and the listener see every result, successful or not.
        PayManager.getInstance().handlePayResult(payConfig);
        if (this.onBasePayFinish != null)
            this.onBasePayFinish.onFinish(payConfig);
    }

    private void processPaySuccess(String orderId, int payType) {
        // Stored-order bookkeeping runs only when OrderManager reports the server unavailable.
        if (OrderManager.getInstance().isServerAvailable())
            return;
        // Types 10 and 11 append to one stored key, and 104, 106 and 107 append to another. Any
        // other type appends nothing.
        switch (payType) {
            case 10:
            case 11:
                OrderManager.getInstance().appendStored(StringDecoder.decodeString(new byte[] {}, 185), orderId);
                break;
            case 104:
            case 106:
            case 107:
                OrderManager.getInstance().appendStored(StringDecryptor.decryptString(new byte[] {}, 27), orderId);
                break;
        }
        // An order id already present in this stored value is removed, and no consume task is
        // scheduled.
        if (OrderManager.getInstance().containsValue(StringDecoder.decodeString(new byte[] {}, 144), orderId)) {
            OrderManager.getInstance().removeFromStoredValue(StringDecryptor.decryptString(new byte[] {}, 170), orderId);
            return;
        }
        // Past this check only the debug environment schedules a consume poll. For example, a
        // payType 106 success with the server unavailable, in debug, with the id not yet stored is
        // appended under the second key and polled 2000 ms later.
        if (!DeviceUtils.isDebugEnv())
            return;
        ConsumeTask consumeTask = new ConsumeTask(this, orderId);
        MainHandler.postDelayed(consumeTask, 2000L);
    }

    /**
     * 查询掉单（已支付未通知的订单），结果由支付服务推送
     */
    public void queryMissOrder() {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public abstract void pay(Activity activity, PayConfig payConfig);

    public void reportUserGameInfo(String roleId, String roleName, int roleLevel, String zoneId, String zoneName, String partyName, int vipLevel, int balance, String extra) {
    }

    public void setOnBasePayFinish(PayFinishListener listener) {
        this.onBasePayFinish = listener;
    }

    public void showText(final String text) {
        // Posts the toast to the main thread, so showText may be called from any thread.
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(SdkManager.getSdkContext().getContext(), text);
            }
        });
    }

    /**
     * Lets callers observe each finished payment after PayManager has handled it.
     */
    public interface PayFinishListener {

        /**
         * 支付完成回调
         */
        void onFinish(PayConfig payConfig);
    }

}
