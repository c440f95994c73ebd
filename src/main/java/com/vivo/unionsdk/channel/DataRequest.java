/*
 * Asks the server about a package's channel state and turns the reply into a small integer code
 * for a ChannelInfoManager listener. fetch puts the call id and package name into the request
 * parameters. It passes DataRequester an anonymous parser that fills a FetchResult's code, message
 * and flag from three JSON fields, plus a listener that maps the outcome. A successful reply gives
 * 1 or 0 from the flag, a rejected reply gives -2, and a failed load gives -2 or -1 depending on
 * the error code.
 */
package com.vivo.unionsdk.channel;

import app.text.decrypt.StringDecryptor;
import app.text.decrypt.StringDecoder;

import com.vivo.unionsdk.request.DataLoadListener;
import com.vivo.unionsdk.request.DataRequester;
import com.vivo.unionsdk.request.DataResult;
import com.vivo.unionsdk.request.LoadError;
import com.vivo.unionsdk.request.ResponseParser;
import com.vivo.unionsdk.utils.JsonParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DataRequest {

    public static void fetch(final String packageName, String callId, final ChannelInfoManager.ChannelInfoListener callback) {
        Map<String, String> params = new HashMap<>();
        params.put(StringDecryptor.decrypt(new byte[]{}, 159), callId);
        params.put(StringDecoder.decode(new byte[]{}, 73), packageName);
        DataLoadListener listener = new DataLoadListener() {
            @Override
            public void onDataLoadFailed(LoadError error) {
                // A null error or code 0 reports no specific failure and maps to -1; any other
                // code maps to -2, the same value as a rejected reply, and both pass a null
                // message.
                if (error != null && error.getCode() != 0) {
                    callback.onResult(-2, null);
                } else {
                    callback.onResult(-1, null);
                }
            }

            @Override
            public void onDataLoadSucceeded(DataResult result) {
                // The cast holds when the result comes from the parser passed with this listener,
                // since that parser builds only FetchResult objects.
                FetchResult fetchResult = (FetchResult) result;
                if (fetchResult.isSuccess()) {
                    // Example: isSuccess true and isFlag false gives state 0 together with the
                    // server message.
                    int state = fetchResult.isFlag() ? 1 : 0;
                    callback.onResult(state, fetchResult.getMessage());
                } else {
                    callback.onResult(-2, fetchResult.getMessage());
                }
            }
        };
        ResponseParser parser = new ResponseParser() {
            @Override
            public DataResult parseData(JSONObject json) {
                FetchResult fetchResult = new FetchResult();
                fetchResult.setCode(JsonParser.getInt(json, StringDecryptor.decrypt(new byte[]{}, 82)));
                fetchResult.setMessage(JsonParser.getString(json, StringDecryptor.decrypt(new byte[]{}, 28)));
                fetchResult.setFlag(JsonParser.getBoolean(json, StringDecryptor.decrypt(new byte[]{}, 107)));
                return fetchResult;
            }
        };
        DataRequester.request(StringDecoder.decode(new byte[]{}, 192), params, listener, parser);
    }
}
