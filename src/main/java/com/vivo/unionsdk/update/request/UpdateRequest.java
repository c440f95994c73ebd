/*
 * Gathers device, network and SDK values into a parameter map and sends it through DataRequester,
 * along with a parser that builds an UpdateResult. The listener filters the parsed result in
 * order. It drops the result when the cached plugin's versionCode already meets the server
 * minimum, when PluginRegistry reports the description as ignored, or when needUpdate is false.
 * Any other result goes to the caller's callback. Load failures are only logged, so the callback
 * hears nothing about them.
 */
package com.vivo.unionsdk.update.request;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.content.Context;
import android.os.Build;

import com.vivo.unionsdk.update.PluginRegistry;
import com.vivo.unionsdk.update.UpdateInfo;
import com.vivo.unionsdk.modules.update.check.result.UpdateResult;
import com.vivo.unionsdk.report.ReportManager;
import com.vivo.unionsdk.request.DataLoadListener;
import com.vivo.unionsdk.request.DataRequester;
import com.vivo.unionsdk.request.DataResult;
import com.vivo.unionsdk.request.LoadError;
import com.vivo.unionsdk.request.ResponseParser;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.NetworkUnit;

import java.util.HashMap;

import org.json.JSONObject;

public class UpdateRequest {

    public static void request(Context context, final UpdateCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        // The unique id from ReportManager is sent under a decoded key.
        String uuid = ReportManager.getInstance(context).getUniqueId();
        String uuidKey = StringDecoder.decode(new byte[]{}, 185);
        params.put(uuidKey, uuid);
        String value;
        String modelKey = StringDecoder.decode(new byte[]{}, 22);
        value = Device.getProductName();
        params.put(modelKey, value);
        String constantKey = StringDecoder.decode(new byte[]{}, 81);
        // This value is a fixed decoded string, not read from the device.
        value = StringDecoder.decode(new byte[]{}, 64);
        params.put(constantKey, value);
        String osVersionKey = StringDecryptor.decryptString(new byte[]{}, 16);
        value = Build.VERSION.RELEASE;
        params.put(osVersionKey, value);
        String sdkIntKey = StringDecryptor.decryptString(new byte[]{}, 245);
        value = String.valueOf(Build.VERSION.SDK_INT);
        params.put(sdkIntKey, value);
        String networkKey = StringDecryptor.decryptString(new byte[]{}, 239);
        value = NetworkUnit.getConnectionType(context);
        params.put(networkKey, value);
        String sdkVersionKey = StringDecryptor.decryptString(new byte[]{}, 101);
        // A fixed number rendered as a string is sent as the SDK version.
        value = String.valueOf(4771);
        params.put(sdkVersionKey, value);
        // The cached info is read once, before the request. The listener compares against this
        // same snapshot, so a change in PluginRegistry while the request is in flight is not seen.
        final UpdateInfo cachedInfo = PluginRegistry.getInstance(context).getUpdateInfo();
        long currentVersionCode = 0;
        String versionCodeKey = StringDecryptor.decryptString(new byte[]{}, 82);
        // With no cached info, version 0 is sent, and the listener's first check cannot drop the
        // result.
        if (cachedInfo != null) {
            currentVersionCode = (long) cachedInfo.versionCode;
        }
        String versionCodeValue = String.valueOf(currentVersionCode);
        params.put(versionCodeKey, versionCodeValue);

        DataLoadListener listener = new DataLoadListener() {
            @Override
            public void onDataLoadSucceeded(DataResult result) {
                // The cast relies on the parser below, which returns an UpdateResult on every
                // path.
                UpdateResult updateResult = (UpdateResult) result;

                // Example: a cached versionCode of 7 against a minVersionCode of 5 passes 7 >= 5,
                // so the result is logged and dropped even when needUpdate is true. With a minimum
                // of 8, the next checks run.
                if (cachedInfo != null && cachedInfo.versionCode >= updateResult.minVersionCode) {
                    LOG.d(StringDecryptor.decryptString(new byte[]{}, 154), StringDecryptor.decryptString(new byte[]{}, 161));
                } else if (PluginRegistry.getInstance(context).isIgnored(updateResult.description)) {
                    String str = StringDecoder.decode(new byte[]{}, 136) + updateResult.description;
                    LOG.d(StringDecoder.decode(new byte[]{}, 2), str);
                } else if (!updateResult.needUpdate) {
                    LOG.d(StringDecryptor.decryptString(new byte[]{}, 185), StringDecoder.decode(new byte[]{}, 190));
                } else {
                    // The callback is reached only when no cached version meets the minimum, the
                    // description is not ignored, and needUpdate is true.
                    callback.onResult(updateResult);
                }
            }

            @Override
            public void onDataLoadFailed(LoadError error) {
                // The error details are not logged, and the callback is not invoked.
                LOG.e(StringDecoder.decode(new byte[]{}, 229), StringDecoder.decode(new byte[]{}, 22));
            }
        };
        DataRequester
                .request(StringDecoder.decode(new byte[]{}, 132),
                        params, listener, new ResponseParser() {
                    @Override
                    public DataResult parseData(JSONObject data) {
                        final UpdateResult result = new UpdateResult();
                        // Null data gives a result with needUpdate false and no other fields set,
                        // so the callback can never receive it.
                        if (data == null) {
                            result.needUpdate = false;
                            return result;
                        }
                        String KEY_NEED_UPDATE = StringDecryptor.decryptString(new byte[]{}, 130);
                        result.needUpdate = JsonParser.getBoolean(data, KEY_NEED_UPDATE);
                        String KEY_DESCRIPTION = StringDecryptor.decryptString(new byte[]{}, 202);
                        result.description = JsonParser.getString(data, KEY_DESCRIPTION);
                        String KEY_MIN_VERSION_CODE = StringDecoder.decode(new byte[]{}, 148);
                        result.minVersionCode = JsonParser.getInt(data, KEY_MIN_VERSION_CODE);
                        String KEY_DOWNLOAD_URL = StringDecryptor.decryptString(new byte[]{}, 128);
                        result.downloadUrl = JsonParser.getString(data, KEY_DOWNLOAD_URL);
                        String KEY_FILE_SIZE = StringDecoder.decode(new byte[]{}, 34);
                        // 读取该值但不使用
                        JsonParser.getLong(data, KEY_FILE_SIZE);
                        String KEY_FORCE_UPDATE = StringDecoder.decode(new byte[]{}, 36);
                        // forceUpdate is read here as a string, while UpdateInfo stores the flag
                        // as a boolean.
                        result.forceUpdate = JsonParser.getString(data, KEY_FORCE_UPDATE);
                        return result;
                    }
                });
    }

    /**
     * This interface receives only results that passed every filter in the listener above.
     */
    public interface UpdateCallback {
        void onResult(UpdateResult result);
    }
}
