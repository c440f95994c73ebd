/*
 * Tracks payment orders that the server reports as unfinished and passes them to the game's
 * handler. Order lists arrive either through requestOrderList, whose response parser forwards the
 * returned array to processOrderResults, or as a JSON string passed to processOrderResults
 * directly. That method builds OrderResultInfo objects, reports an event, caches their transaction
 * numbers in transNos and then calls the handler. containsAnyTransNo checks later numbers against
 * that cache, so it returns false until a batch has been cached. sendCompleteOrders and
 * reportMissOrders each join up to 100 numbers into one string for a server command or an HTTP
 * report.
 */
package com.vivo.sdkplugin.missorder;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.sdkplugin.data.ReportEntry;
import com.vivo.unionsdk.ResourceText;
import com.vivo.unionsdk.account.AccountManager;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.QueryOrderCommand;
import com.vivo.unionsdk.cmd.SendCompleteOrderCommand;
import com.vivo.unionsdk.request.DataLoadListener;
import com.vivo.unionsdk.request.DataRequester;
import com.vivo.unionsdk.request.DataResult;
import com.vivo.unionsdk.request.LoadError;
import com.vivo.unionsdk.request.ResponseParser;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.report.ReportManager;
import com.vivo.unionsdk.url.CookieHelper;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MissOrderManager {

    private Context context;
    private MissOrderEventHandler handler;

    /**
     * Holds the transaction numbers of the most recent non-empty batch. updateTransNos replaces
     * the whole list rather than adding to it, and containsAnyTransNo reads it.
     */
    private final List<String> transNos = new ArrayList<>();

    /**
     * The context supplies the package name, device ids and app version for every request. If
     * handler is null, processOrderResults parses nothing and caches nothing.
     */
    public MissOrderManager(Context context, MissOrderEventHandler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * Reads only the first 100 entries and skips null or empty ones. The separator goes only
     * between kept values, so ["a", "", "b"] gives a, separator, b with no doubled separator.
     * Returns null for a null or empty list, and an empty string if every entry read is empty.
     * Callers use TextUtils.isEmpty, so both results mean nothing is sent. Entries after the
     * hundredth are dropped without notice.
     */
    private String joinTransNos(List<String> transNos) {
        if (transNos != null && !transNos.isEmpty()) {
            int maxCount = Math.min(transNos.size(), 100);
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < maxCount; i++) {
                if (!TextUtils.isEmpty(transNos.get(i))) {
                    if (sb.length() > 0) {
                        sb.append(StringDecryptor.decryptString(new byte[]{}, 56));
                    }
                    sb.append(transNos.get(i));
                }
            }
            return sb.toString();
        }

        return null;
    }

    /**
     * 判断一组订单transNos里面是否包含有一个是之前订单阻滞列表中。
     */
    public boolean containsAnyTransNo(List<String> transNos) {
        // Returns false at once when either side is empty, so an empty cache never matches.
        if (this.transNos.size() == 0 || transNos == null
                || transNos.size() == 0) {
            return false;
        }

        try {
            // disjoint is true when the two lists share no element, so the negation means at least
            // one incoming number was cached. For example, cache [T1, T2] and input [T3, T2] give
            // true.
            return !Collections.disjoint(transNos, this.transNos);
        } catch (Exception e) {
            // Any exception is logged and falls through to the false below.
            LOG.e(StringDecoder.decodeString(new byte[]{}, 255), StringDecryptor.decryptString(new byte[]{}, 135), e);
        }
        return false;
    }

    public void sendCompleteOrders(List<String> transNos) {
        String transNo = joinTransNos(transNos);
        // An empty join means no usable numbers, so no command is built.
        if (!TextUtils.isEmpty(transNo)) {
            SendCompleteOrderCommand
                    sendCompleteOrderCommand = new SendCompleteOrderCommand();
            sendCompleteOrderCommand.setParams(transNo);
            // The command is addressed using the calling app's own package name.
            CommandClient.getInstance().sendCommandToServer(context.getPackageName(), sendCompleteOrderCommand);
        }
    }

    public void updateTransNos(List<String> transNos) {
        // A null list leaves the cache as it is, while an empty list clears it.
        if (transNos == null) {
            return;
        }

        try {
            // Clearing before addAll makes the cache hold exactly the new batch.
            this.transNos.clear();
            this.transNos.addAll(transNos);
        } catch (Exception e) {
            LOG.e(StringDecoder.decodeString(new byte[]{}, 10), StringDecryptor.decryptString(new byte[]{}, 31), e);
        }
    }

    /**
     * Sends device ids, app version, a fixed field, package name, product name, the joined
     * numbers, an optional trade key and the cookie. The response is ignored: the parser returns
     * an empty DataResult and both callbacks only log.
     */
    public void reportMissOrders(List<String> transNos, final String cookie) {
        String transNo = joinTransNos(transNos);
        if (TextUtils.isEmpty(transNo)) {
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        ReportManager.fillDeviceIds(params, context);
        String version = Helpers.formatPackageVersion(context);
        params.put(StringDecryptor.decryptString(new byte[]{}, 10), version);
        params.put(StringDecoder.decodeString(new byte[]{}, 86), StringDecryptor.decryptString(new byte[]{}, 123));
        String packageName = context.getPackageName();
        params.put(StringDecryptor.decryptString(new byte[]{}, 91), packageName);

        String imei = null;
        // The IMEI is read only below API level 29 (Q). On newer systems the key is left out of
        // the map entirely.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            imei = Device.getImei(context);
            params.put(StringDecoder.decodeString(new byte[]{}, 207), imei);
        }
        String deviceName = Device.getProductName();
        params.put(StringDecryptor.decryptString(new byte[]{}, 57), deviceName);
        params.put(StringDecoder.decodeString(new byte[]{}, 0), transNo);

        // The trade key is added only when parseTradeInfo returns an entry.
        ReportEntry tradeInfo = CookieHelper.parseTradeInfo(ResourceText.TRADE_INFO_KEY);
        if (tradeInfo != null) {
            String tradeKey = tradeInfo.getKey();
            params.put(StringDecryptor.decryptString(new byte[]{}, 227), tradeKey);
        }

        params.put(StringDecoder.decodeString(new byte[]{}, 118), cookie);

        DataRequester.requestData(ResourceText.REPORT_MISS_ORDER_URL, params,
                new DataLoadListener() {
                    @Override
                    public void onDataLoadSucceeded(
                            DataResult dataResult) {
                        LOG.d(StringDecoder.decodeString(new byte[]{}, 143), StringDecoder.decodeString(new byte[]{}, 107));
                    }

                    @Override
                    public void onDataLoadFailed(LoadError loadError) {
                        LOG.d(StringDecryptor.decryptString(new byte[]{}, 40), StringDecryptor.decryptString(new byte[]{}, 69));
                    }
                }, new ResponseParser() {
                    @Override
                    public DataResult parseData(JSONObject json) {
                        return new DataResult();
                    }
                });
    }

    public void queryMissOrders() {
        QueryOrderCommand cmd = new QueryOrderCommand();
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), cmd);
    }

    /**
     * Builds the same device parameters as reportMissOrders, but adds the account key in place of
     * the trade key and sends no order numbers. The returned orders reach the handler through the
     * parser below.
     */
    public void requestOrderList(String vaid, final String cookie) {
        HashMap<String, String> params = new HashMap<>();
        ReportManager.fillDeviceIds(params, context);

        String version = Helpers.formatPackageVersion(context);
        params.put(StringDecryptor.decryptString(new byte[]{}, 73), version);
        params.put(StringDecryptor.decryptString(new byte[]{}, 235), StringDecryptor.decryptString(new byte[]{}, 81));
        String packageName = context.getPackageName();
        params.put(StringDecoder.decodeString(new byte[]{}, 116), packageName);

        String imei = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            imei = Device.getImei(context);
            params.put(StringDecryptor.decryptString(new byte[]{}, 96), imei);
        }
        String deviceName = Device.getProductName();
        params.put(StringDecryptor.decryptString(new byte[]{}, 98), deviceName);

        // The account key is included only when an account is present.
        ReportEntry accountInfo = AccountManager.getInstance().getAccountInfo();
        if (accountInfo != null) {
            String accountKey = accountInfo.getKey();
            params.put(StringDecryptor.decryptString(new byte[]{}, 76), accountKey);
        }

        params.put(StringDecryptor.decryptString(new byte[]{}, 253), cookie);

        DataRequester.requestData(ResourceText.QUERY_MISS_ORDER_URL, params,
                new DataLoadListener() {
                    @Override
                    public void onDataLoadSucceeded(
                            DataResult dataResult) {
                        LOG.d(StringDecryptor.decryptString(new byte[]{}, 124), StringDecryptor.decryptString(new byte[]{}, 222));
                    }

                    @Override
                    public void onDataLoadFailed(LoadError loadError) {
                        LOG.d(StringDecoder.decodeString(new byte[]{}, 80), StringDecoder.decodeString(new byte[]{}, 85));
                    }
                }, new ResponseParser() {
                    @Override
                    public DataResult parseData(JSONObject json)
                            throws JSONException {
                        // The parser hands the array's string form to processOrderResults. It then
                        // returns null, so the data listener gets no result object.
                        JSONArray jsonOrders = json.getJSONArray(StringDecryptor.decryptString(new byte[]{}, 153));
                        if (jsonOrders == null) {
                            LOG.e(StringDecoder.decodeString(new byte[]{}, 104), StringDecryptor.decryptString(new byte[]{}, 17));
                            return null;
                        }

                        // 回传给SDK
                        processOrderResults(jsonOrders.toString());
                        return null;
                    }
                });
    }

    public void processOrderResults(String orders) {
        // An empty string is ignored before any parsing.
        if (TextUtils.isEmpty(orders)) {
            return;
        }

        if (handler != null) {
            try {
                // 通知游戏方，有缺单
                List<OrderResultInfo> orderResults = new ArrayList<>();

                List<String> transNos = new ArrayList<>();

                JSONArray jsonOrders = new JSONArray(orders);
                StringBuilder transOrder = new StringBuilder();
                // Every element must be a JSON object holding the order-number fields. A missing
                // field throws JSONException, which aborts the whole batch before the report, the
                // cache update and the handler call.
                for (int i = 0; i < jsonOrders.length(); i++) {
                    JSONObject tempOrderResult = (JSONObject) jsonOrders.get(i);
                    OrderResultInfo orderResultInfo = new OrderResultInfo.Builder().cpOrderNumber(
                            tempOrderResult.getString(StringDecoder.decodeString(new byte[]{}, 36))).
                            transNo(tempOrderResult.getString(StringDecryptor.decryptString(new byte[]{}, 146))).build();
                    orderResults.add(orderResultInfo);
                    transNos.add(orderResultInfo.getTransNo());

                    // Collects one more field from each element, with the separator only between
                    // elements. Three orders give v1, separator, v2, separator, v3.
                    transOrder.append(tempOrderResult.getString(StringDecryptor.decryptString(new byte[]{}, 154)));
                    if (i < jsonOrders.length() - 1) {
                        transOrder.append(StringDecoder.decodeString(new byte[]{}, 78));
                    }
                }

                // An empty array returns without reporting, caching or notifying, so the previous
                // cache stays.
                if (orderResults.isEmpty()) {
                    return;
                }

                PayReporter.reportEvent(context,
                        StringDecryptor.decryptString(new byte[]{}, 135), new String[]{transOrder.toString()});

                // 缓存之前需要上报的订单号列表
                updateTransNos(transNos);

                handler.process(orderResults);
            } catch (JSONException e) {
                LOG.e(StringDecryptor.decryptString(new byte[]{}, 47), e.getMessage());
            }
        }
    }
}
