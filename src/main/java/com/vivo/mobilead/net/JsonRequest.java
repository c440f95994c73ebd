/*
 * Builds a request whose parameter map carries device info, turns it into a request URL once, and
 * parses the JSON response through a ResponseParser. For type 1, getUrl folds the parameters into
 * the URL and can encrypt them; for other types it signs the parameters and merges the signature
 * into the map. getHeaders returns that same map, and getUrl changes it in place, so the headers
 * reflect whatever getUrl has added or removed by the time they are read. parseResponse maps
 * decoding and parsing failures to RequestException codes 402120 and 402121.
 */
package com.vivo.mobilead.net;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.text.TextUtils;

import com.vivo.mobilead.manager.ErrorReporter;
import com.vivo.mobilead.parser.ResponseParser;
import com.vivo.mobilead.util.CryptoHelper;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.VOpenLog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonRequest extends ApiRequest {
    public HashMap<String, String> params;
    private ResponseParser parser;
    /**
     * Holds the result of getUrl; an empty value means it has not been built yet, so getUrl
     * rebuilds it on the next call.
     */
    private String cachedBody;

    public JsonRequest(int method, String url, HashMap<String, String> params, RequestListener listener,
                       ResponseParser parser) {
        super(method, url, listener);
        this.params = params;
        this.parser = parser;
        // Turns on the encryption and signing step that getUrl checks through isCancelled.
        this.setCancelled(true);
        if (this.params == null) {
            this.params = new HashMap<>();
        }

        // Device info goes into the same map that getHeaders returns.
        UrlParams.addDeviceInfo(this.params);
    }

    @Override
    public Object parseResponse(NetworkResponse response) throws RequestException {
        try {
            byte[] data = new byte[0];

            // If reading fails, the body stays empty, which makes the JSON parse below fail with
            // code 402120.
            try {
                data = HttpUtils.readAll(response.inputStream);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The header lookup supplies the charset name; an unsupported name raises
            // UnsupportedEncodingException, which is mapped to 402121 below.
            String jsonString = new String(data, HttpUtils.findCookie(response.headers, StringDecoder.decode(new byte[]{}, 12)));
            String abc;
            JSONObject jsonObject;

            // Invalid JSON gives 402120, and any other failure in the transform or the parse gives
            // 402121.
            try {
                abc = HttpUtils.applyIdentity(jsonString);
                jsonObject = new JSONObject(abc);
                LogUtil.info(StringDecoder.decode(new byte[]{}, 70), StringDecoder.decode(new byte[]{}, 151) + abc);
            } catch (JSONException e) {
                LogUtil.error(StringDecryptor.decrypt(new byte[]{}, 18), StringDecoder.decode(new byte[]{}, 231), e);
                throw new RequestException(402120, StringDecryptor.decrypt(new byte[]{}, 104));
            } catch (Exception e) {
                LogUtil.error(StringDecryptor.decrypt(new byte[]{}, 107), StringDecryptor.decrypt(new byte[]{}, 160), e);
                throw new RequestException(402121, StringDecoder.decode(new byte[]{}, 233));
            }
            // Without a parser, the response is still parsed and logged, but null is returned.
            return this.parser != null ? this.parser.parse(jsonObject) : null;
        } catch (UnsupportedEncodingException e) {
            LogUtil.error(StringDecoder.decode(new byte[]{}, 109), StringDecoder.decode(new byte[]{}, 121), e);
            throw new RequestException(402121, StringDecoder.decode(new byte[]{}, 129));

        } catch (JSONException e) {
            // A JSONException from the calls outside the inner try block is mapped to 402121.
            LogUtil.error(StringDecryptor.decrypt(new byte[]{}, 37), StringDecoder.decode(new byte[]{}, 81), e);
            throw new RequestException(402121, StringDecoder.decode(new byte[]{}, 129));
        }
    }

    @Override
    public Map<String, String> getHeaders() {
        // Returns the live parameter map itself, so changes made by getUrl show up here.
        return this.params;
    }

    @Override
    public String getUrl() {
        // The value is built once and cached, so the crypto step runs at most once per non-empty
        // build.
        if (TextUtils.isEmpty(cachedBody)) {
            boolean tempFlags = true;
            CryptoHelper ch = CryptoHelper.getInstance();
            String url = super.getUrl();
            String fullUrl, params;
            switch (this.getType()) {
                // Type 1 puts the parameters into the URL; if encryption is on and succeeds, the
                // encrypted form is used, and otherwise the plain URL is.
                case 1:
                    fullUrl = UrlParams.fillParams(url, this.params);
                    params = "";
                    if (this.isCancelled()) {
                        try {
                            byte[] keyBytes = ch.getKey();
                            params = ch.encrypt(fullUrl, keyBytes);
                        } catch (Throwable e) {
                            String message = StringDecryptor.decrypt(new byte[]{}, 79) + e.getMessage();
                            VOpenLog.w(StringDecryptor.decrypt(new byte[]{}, 57), message);
                            // Clearing tempFlags makes the code below fall back to the unencrypted
                            // request.
                            tempFlags = false;
                        }
                    }

                    String requestBody;
                    if (this.isCancelled() && tempFlags) {
                        requestBody = HttpUtils.requestWithParams(fullUrl, false, params, false);
                        this.cachedBody = HttpUtils.appendParam(params, StringDecoder.decode(new byte[]{}, 70), requestBody);
                    } else {
                        requestBody = HttpUtils.requestWithParams(fullUrl, true, "", false);
                        this.cachedBody = HttpUtils.appendParam(fullUrl, StringDecryptor.decrypt(new byte[]{}, 11), requestBody);
                    }
                    String urlToLog = StringDecoder.decode(new byte[]{}, 77) + this.cachedBody;
                    LogUtil.info(StringDecryptor.decrypt(new byte[]{}, 47), urlToLog);
                    break;
                default:
                    // Other types keep the bare URL and carry the parameters in the map, where a
                    // signature is merged in on success.
                    this.cachedBody = url;
                    if (isCancelled()) {
                        try {
                            byte[] keyBytes = ch.getKey();
                            Map<String, String> signMap = ch.signParams(UrlParams.filterParams(this.params, UrlParams.getEmptyArray()),
                                    keyBytes);
                            if (signMap != null && signMap.size() > 0) {
                                this.params.putAll(signMap);
                            }
                        } catch (Throwable e) {
                            // A failed signing is reported with three parameter values read from
                            // the map, and the request then goes on unsigned.
                            HashMap<String, String> paramsLocal = this.params;
                            String firstParam = "";
                            String secondParam = "";
                            String thirdParam = "";
                            if (paramsLocal != null) {
                                firstParam = this.params.get(StringDecoder.decode(new byte[]{}, 213));
                                secondParam = this.params.get(StringDecoder.decode(new byte[]{}, 193));
                                thirdParam = this.params.get(StringDecryptor.decrypt(new byte[]{}, 219));
                            }
                            ErrorReporter.getInstance().report(e, true, firstParam, secondParam, thirdParam);
                            String errMsg = StringDecryptor.decrypt(new byte[]{}, 149) + e.getMessage();
                            VOpenLog.w(StringDecoder.decode(new byte[]{}, 94), errMsg);
                            tempFlags = false;
                        }
                    }
                    // Runs with the signed map, before the listed keys are removed below.
                    HttpUtils.sendAndStore(this.cachedBody, this.params);
                    // After a successful signing, the keys listed by UrlParams.getEmptyArray are
                    // removed from the shared map once sendAndStore has used it.
                    if (this.isCancelled() && tempFlags) {
                        String[] emptyParams = UrlParams.getEmptyArray();

                        String[] keys = emptyParams;
                        int length = emptyParams.length;

                        for (int index = 0; index < length; ++index) {
                            String param = keys[index];
                            this.params.remove(param);
                        }
                    }
            }

            // Records whether the crypto step succeeded, or true when it was skipped.
            this.setFinished(tempFlags);
        }

        return this.cachedBody;
    }
}
