/*
 * Parses a response that holds a single ad into an AdResponse, which the AdResponseBuilder
 * singleton builds from an object field once a status code field equals 1. Any other code throws a
 * RequestException, with the code mapped by prefixCode191 and the message taken from CodeMessages,
 * falling back to the server message. Unlike the list parser, a null body makes parseBody return
 * null instead of throwing, although parse already rejects null before parseBody is called.
 */
package com.vivo.mobilead.parser;

import app.text.decrypt.StringDecryptor;
import app.text.decrypt.StringDecoder;

import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.manager.AdResponseBuilder;
import com.vivo.mobilead.model.AdResponse;
import com.vivo.mobilead.net.RequestException;
import com.vivo.mobilead.unified.base.codes.CodeMessages;
import com.vivo.mobilead.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SingleAdParser extends ResponseParser{

    @Override
    public Object parseBody(JSONObject result) throws RequestException, JSONException {
        AdResponse adResponse = null;
        if (result != null) {
            LogUtil.log(StringDecoder.decodeString(new byte[]{}, 0x89), StringDecoder.decodeString(new byte[]{}, 0xa0) + result);
            int code = JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 0xc7), result);
            String message = JsonParserUtil.getString(StringDecryptor.decryptString(new byte[]{}, 0x64), result);
            LogUtil.log(StringDecryptor.decryptString(new byte[]{}, 0xea), StringDecoder.decodeString(new byte[]{}, 0x71) + code + StringDecoder.decodeString(new byte[]{}, 0x3e) + message);
            if (code != 1) {
                int vivoCode = CodeMessages.prefixCode191(code);
                throw new RequestException(vivoCode, CodeMessages.getMessageOrDefault(code, message));
            }
            JSONObject adObj = JsonParserUtil.getObject(StringDecoder.decodeString(new byte[]{}, 0x9e), result);
            // A missing ad object is only logged, not rejected. build is still called with null,
            // so how that case ends depends on AdResponseBuilder.
            if (adObj == null) {
                LogUtil.log(StringDecryptor.decryptString(new byte[]{}, 0x1d), StringDecryptor.decryptString(new byte[]{}, 0x95));
            } else {
                LogUtil.log(StringDecoder.decodeString(new byte[]{}, 0xa0), StringDecoder.decodeString(new byte[]{}, 0xaf));
            }
            adResponse = AdResponseBuilder.getInstance().build(adObj);
        }
        return adResponse;
    }

}
