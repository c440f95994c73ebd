/*
 * Fetches a single ad as a Callable. The constructor packs the given string and device info into a
 * parameter map and builds a JsonRequest to the ad URL with a single-ad parser. call() then runs
 * that request through an HttpTask and returns the parsed response, also passing it to the
 * callback if one was given. A RequestException instead goes to the callback's onError, and call()
 * returns null.
 */
package com.vivo.mobilead.net;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import com.vivo.mobilead.model.AdResponse;
import com.vivo.mobilead.model.RequestConfig;
import com.vivo.mobilead.parser.SingleAdParser;
import com.vivo.mobilead.util.DeviceUtil;
import com.vivo.mobilead.util.SystemUtil;

import java.util.HashMap;
import java.util.concurrent.Callable;

public class AdFetchTask implements Callable<AdResponse> {
    private ResponseCallback callback;
    private JsonRequest request;

    public AdFetchTask(String str, ResponseCallback responseCallback) {
        this.callback = responseCallback;
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(StringDecoder.decodeString(new byte[]{}, 129), str);
        hashMap.put(StringDecryptor.decryptString(new byte[]{}, 127), String.valueOf(DeviceUtil.getDeviceInfo()));
        // The request is built once here, so every call() sends the parameters captured at
        // construction time.
        this.request = new JsonRequest(2, RequestConfig.AD_URL, hashMap, null, new SingleAdParser());
    }

    @Override
    public AdResponse call() throws Exception {
        HttpTask httpTask = new HttpTask(this.request, true, "", SystemUtil.getUserAgent(), "", "");
        try {
            AdResponse adResponse = (AdResponse) httpTask.execute();
            ResponseCallback responseCallback = this.callback;
            if (responseCallback != null) {
                responseCallback.onSuccess(adResponse);
            }
            return adResponse;
        } catch (RequestException e) {
            ResponseCallback responseCallback = this.callback;
            if (responseCallback == null) {
                return null;
            }
            responseCallback.onError(e.getCode(), e.getErrorMessage());
            return null;
        }
    }
}
