/*
 * Sends payment results and generic events to a reporting backend. reportPayInfo puts device IDs,
 * product name, app ID, optional transaction and order numbers and the channel ID into a map and
 * sends it with DataRequester. The anonymous parser turns the JSON reply into a DataResult, and
 * the listener turns that result into a success or failure report through reportResult. Event
 * reports go through reportEvent, which numbers its values. reportWithDefaults then adds the
 * package's registry entry and app type before ReportManager.reportEvent receives the map.
 */
package com.vivo.unionsdk.report;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.sdkplugin.data.ReportEntry;
import com.vivo.sdkplugin.data.ReportRegistry;
import com.vivo.unionsdk.ResourceText;
import com.vivo.unionsdk.account.SdkManager;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.request.DataLoadListener;
import com.vivo.unionsdk.request.DataRequester;
import com.vivo.unionsdk.request.DataResult;
import com.vivo.unionsdk.request.LoadError;
import com.vivo.unionsdk.request.ResponseParser;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.NetworkUnit;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PayReporter {
    /**
     * Both callbacks of the listener in reportPayInfo call this. sendResultReport does the work
     * and catches exceptions from the connection lookup and the send.
     */
    public static void reportResult(Context context, boolean isSuccess, String errorMsg) {
        sendResultReport(context, isSuccess, errorMsg);
    }

    private static void sendResultReport(Context context, boolean isSuccess, String errorMsg) {
        // Every result report uses this one event key. Its values are version name, result marker,
        // error message and connection type, in that order, so reportEvent files them under index
        // keys 1 to 4.
        String eventKey = StringDecryptor.decryptString(new byte[]{}, 152);
        String versionName;
        try {
            versionName = Helpers.getAppVersionName(context, context.getPackageName());
        } catch (Exception e) {
            // If the version name cannot be read, no report is sent at all, not even a failure
            // report.
            return;
        }
        String channelResult;
        // One of two fixed markers tells success from failure. It travels as the second value,
        // under index key 2.
        if (isSuccess) {
            channelResult = StringDecryptor.decryptString(new byte[]{}, 196);
        } else {
            channelResult = StringDecryptor.decryptString(new byte[]{}, 201);
        }
        // Exceptions from getConnectionType or anywhere in the send path are swallowed here.
        try {
            String connectionType = NetworkUnit.getConnectionType(context);
            reportEvent(context, eventKey, versionName, channelResult, errorMsg, connectionType);
        } catch (Exception e) {
            // reporting failures are ignored
        }
    }

    public static void clearCookies(Context context) {
        ReportManager.getInstance(context);
    }

    /**
     * Does nothing when the event name is null or empty, or when context is null. Otherwise the
     * event name goes under its own key, and each value goes under a fixed prefix followed by its
     * 1-based position.
     */
    public static void reportEvent(Context context, String event, String... values) {
        String eventName = event;
        if (!TextUtils.isEmpty(eventName) && context != null) {
            HashMap<String, String> paramMap = new HashMap<>();

            // Event name entry
            byte[] tagBytes = new byte[]{};
            String tagKey = StringDecoder.decodeString(tagBytes, 249);
            paramMap.put(tagKey, eventName);

            // Add indexed parameters
            int paramCount = values.length;
            // The key suffix counts from 1 while the array index counts from 0. With two values,
            // prefix1 maps to values[0] and prefix2 maps to values[1]. With no values, only the
            // event name entry is sent.
            for (int i = 1; i <= paramCount; i++) {
                // Create index key
                byte[] indexBytes = new byte[]{};
                String indexPrefix = StringDecoder.decodeString(indexBytes, 2);
                String indexKey = indexPrefix + i;

                // Get corresponding value
                String paramValue = values[i - 1];
                paramMap.put(indexKey, paramValue);
            }

            // The numbered map then gets the per-package defaults before it is handed to
            // ReportManager.
            reportWithDefaults(paramMap, context);
        }
    }

    /** An event with one value and its detail. */
    public static void reportEventWithValue(Context context, String event, String value, String detail) {
        // The value lands under index key 1 and the detail under index key 2.
        reportEvent(context, event, value, detail);
    }

    /**
     * Calls context.getPackageName() without a null check, so direct callers must pass a non-null
     * context; reportEvent checks this before calling. If the registry has no entry for the
     * package, both entry fields stay null and are passed on as null.
     */
    public static void reportWithDefaults(HashMap<String, String> paramMap, Context context) {
        String pkgName = context.getPackageName();
        ReportEntry reportEntry = ReportRegistry.getInstance().getEntryForPackage(pkgName);

        String encryptedEntry = null;
        String entryVariant = null;

        if (reportEntry != null) {
            encryptedEntry = reportEntry.getKey();
            entryVariant = reportEntry.getAccount();
        }

        int appType = SdkManager.queryAppType(context, pkgName);
        // The entry's key and account go into reportFull's variant and eventKey positions, and the
        // flag is always true on this path.
        reportFull(paramMap, context, appType, pkgName, encryptedEntry, entryVariant, true);
    }

    public static void reportWithStatus(HashMap<String, String> paramMap, Context context, int appType, String eventKey, String encryptedEntry) {
        // Forwards to reportWithFlag with the flag fixed to true.
        reportWithFlag(paramMap, context, appType, eventKey, encryptedEntry, true);
    }

    public static void reportWithStatusAndTag(HashMap<String, String> paramMap, Context context, int appType, String pkgName, String variant, String eventKey) {
        // Passes every argument straight through in the same order, with the flag fixed to true.
        reportFull(paramMap, context, appType, pkgName, variant, eventKey, true);
    }

    public static void reportWithFlag(HashMap<String, String> paramMap, Context context, int appType, String eventKey, String encryptedEntry, boolean flag) {
        String reportAge = null;
        // The sixth argument of ReportManager.reportEvent is always null on this path.
        ReportManager.reportEvent(paramMap, context, appType, eventKey, encryptedEntry, reportAge, flag);
    }

    public static void reportFull(HashMap<String, String> paramMap, Context context, int appType, String pkgName, String variant, String eventKey, boolean flag) {
        ReportManager.reportEvent(paramMap, context, appType, pkgName, variant, eventKey, flag);
    }

    /**
     * payInfo must be non-null, because getAppId and the order getters are called on it directly.
     * The transaction and CP order numbers are added only when they are non-empty. Every other
     * entry is added even if its value is null.
     */
    public static void reportPayInfo(Context context, VivoPayInfo payInfo) {
        HashMap<String, String> paramMap = new HashMap<>();

        // Fill device IDs
        ReportManager.fillDeviceIds(paramMap, context);

        // Add product name
        String productName = Device.getProductName();
        byte[] productKeyBytes = new byte[]{};
        String productKey = StringDecoder.decodeString(productKeyBytes, 87);
        paramMap.put(productKey, productName);

        // Add a fixed entry
        byte[] fixedKeyBytes = new byte[]{};
        String fixedKey = StringDecoder.decodeString(fixedKeyBytes, 96);
        String fixedValue = StringDecryptor.decryptString(new byte[]{}, 217);
        paramMap.put(fixedKey, fixedValue);

        // Add app ID
        byte[] appIdKeyBytes = new byte[]{};
        String appIdKey = StringDecryptor.decryptString(appIdKeyBytes, 211);
        String appId = payInfo.getAppId();
        paramMap.put(appIdKey, appId);

        // Add transaction number if available
        if (!TextUtils.isEmpty(payInfo.getTransNo())) {
            byte[] transNoKeyBytes = new byte[]{};
            String transNoKey = StringDecoder.decodeString(transNoKeyBytes, 132);
            String transNo = payInfo.getTransNo();
            paramMap.put(transNoKey, transNo);
        }

        // Add CP order number if available
        if (!TextUtils.isEmpty(payInfo.getCpOrderNo())) {
            byte[] cpOrderKeyBytes = new byte[]{};
            String cpOrderKey = StringDecryptor.decryptString(cpOrderKeyBytes, 198);
            String cpOrderNo = payInfo.getCpOrderNo();
            paramMap.put(cpOrderKey, cpOrderNo);
        }

        // Add channel ID
        byte[] channelKeyBytes = new byte[]{};
        String channelKey = StringDecryptor.decryptString(channelKeyBytes, 210);
        // The channel ID is read when the request is built. A successful reply reads it again for
        // the result report.
        String channelId = ChannelInfoManager.getInstance().getChannelId();
        paramMap.put(channelKey, channelId);

        // Add a second fixed entry
        byte[] extraKeyBytes = new byte[]{};
        String extraKey = StringDecoder.decodeString(extraKeyBytes, 138);
        byte[] extraValueBytes = new byte[]{};
        String extraValue = StringDecoder.decodeString(extraValueBytes, 153);
        paramMap.put(extraKey, extraValue);

        // Create DataLoadListener callback
        DataLoadListener loadListener = new DataLoadListener() {
            @Override
            public void onDataLoadFailed(LoadError error) {
                // A failed request becomes a failure report whose error value is the LoadError
                // message.
                reportResult(context, false, error.getMessage());
            }

            @Override
            public void onDataLoadSucceeded(DataResult result) {
                // Only a non-null result with code 200 counts as success, and then the channel ID,
                // not a server message, is sent as the third value. A null result, or any other
                // code, is reported as a failure.
                if (result != null && result.getCode() == 200) {
                    String channelResult = ChannelInfoManager.getInstance().getChannelId();
                    reportResult(context, true, channelResult);
                } else {
                    // A null result gives an empty error text. Otherwise the data string set by
                    // the parser is used, and it may be null if the reply had no data key.
                    String errorMsg = result == null ? "" : (String) result.getData();
                    reportResult(context, false, errorMsg);
                }
            }
        };

        // Create ResponseParser for JSON parsing
        ResponseParser responseParser = new ResponseParser() {
            @Override
            public DataResult parseData(JSONObject json) throws JSONException {
                // A null JSON object yields a null result, which the listener reports as a failure
                // with an empty message.
                if (json == null) {
                    return null;
                }

                DataResult dataResult = new DataResult();

                // Check for message/data in response
                byte[] messageKeyBytes = new byte[]{};
                String msgKey = StringDecryptor.decryptString(messageKeyBytes, 182);
                // Data is set only when this key is present in the reply. Otherwise it stays
                // unset.
                if (json.has(msgKey)) {
                    String byteKey = StringDecryptor.decryptString(new byte[]{}, 136);
                    String msgValue = json.getString(byteKey);
                    dataResult.setData(msgValue);
                }

                // Check for status code
                byte[] codeKeyBytes = new byte[]{};
                String codeKey = StringDecoder.decodeString(codeKeyBytes, 10);
                // No code is set when this key is absent. getInt throws JSONException for a value
                // that is not numeric, and that exception leaves parseData.
                if (json.has(codeKey)) {
                    byte[] statusCodeKeyBytes = new byte[]{};
                    String statusCodeKey = StringDecoder.decodeString(statusCodeKeyBytes, 80);
                    int statusCode = json.getInt(statusCodeKey);
                    dataResult.setCode(statusCode);
                }

                return dataResult;
            }
        };

        // Build report URL
        String reportUrl = ResourceText.reportUrl;

        // Submit report request
        DataRequester.request(reportUrl, paramMap, loadListener, responseParser);
    }

    // No-op
    public static void reportMessage(Context context, String message) {}
}
