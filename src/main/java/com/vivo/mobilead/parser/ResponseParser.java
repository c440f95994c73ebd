/*
 * Template base for response parsers. parse rejects a null JSON body with RequestException 402123
 * and otherwise hands the body to the subclass's parseBody, which builds the result.
 */
package com.vivo.mobilead.parser;

import app.text.decrypt.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

import com.vivo.mobilead.net.RequestException;

public abstract class ResponseParser extends BaseParser {

    public Object parse(JSONObject result) throws RequestException, JSONException {
        if(result == null){
            throw new RequestException(402123, StringDecoder.decodeString(new byte[]{}, 0x1));
        }
        return parseBody(result);
    }

    public abstract Object parseBody(JSONObject object) throws RequestException, JSONException;
}
