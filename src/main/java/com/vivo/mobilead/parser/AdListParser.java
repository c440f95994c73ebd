/*
 * Turns a JSON response into a list of AdModel objects, one for each element of an array field,
 * once a status code field equals 1. Any other code becomes a RequestException. When that code is
 * 20240401 and the parser was built for platform 5 and channel 43, the exit-float manager is also
 * disabled before the exception is thrown. A null body or a missing array throws RequestException
 * 402121.
 */
package com.vivo.mobilead.parser;

import app.text.decrypt.StringDecryptor;
import app.text.decrypt.StringDecoder;

import com.vivo.ad.model.AdModel;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.net.RequestException;
import com.vivo.mobilead.unified.base.codes.CodeMessages;
import com.vivo.mobilead.unified.exitFloat.ExitFloatManager;
import com.vivo.mobilead.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdListParser extends ResponseParser{

    /**
     * Set only by the constructor and read only to match the special status code case.
     */
    private int platformId;
    private int channelId;

    public AdListParser(int terminalPlatform, int ratingAppChannelId) {
        platformId = terminalPlatform;
        channelId = ratingAppChannelId;
    }

    @Override
    public Object parseBody(JSONObject result) throws RequestException, JSONException {
        List<AdModel> list = new ArrayList<>();
        if(result == null){
            throw new RequestException(402121, StringDecryptor.decryptString(new byte[]{}, 0xe));
        }
        int code = JsonParserUtil.getInt(StringDecryptor.decryptString(new byte[]{}, 0x84), result);
        String message = JsonParserUtil.getString(StringDecoder.decodeString(new byte[]{}, 0x8a), result);
        LogUtil.log(StringDecryptor.decryptString(new byte[]{}, 0xd7), StringDecoder.decodeString(new byte[]{}, 0xab) + code + StringDecryptor.decryptString(new byte[]{}, 0xf) + message);
        if(code != 1){
            // this code on platform 5, channel 43 turns the exit float off
            if (code == 20240401) {
                if(platformId == 5 && channelId == 43){
                    ExitFloatManager.getInstance().setEnabled(false);
                }
            }
            // The server code is mapped through prefixCode191, and the message comes from
            // CodeMessages for that code, with the server's own message passed as the default.
            int vivoCode = CodeMessages.prefixCode191(code);
            throw new RequestException(vivoCode, CodeMessages.getMessageOrDefault(code, message));
        }
        JSONArray jsonArray = JsonParserUtil.getJSONArray(StringDecryptor.decryptString(new byte[]{}, 0xc0), result);
        if(jsonArray != null){
            for(int i=0; i<jsonArray.length(); i++){
                // getJSONObject throws JSONException if an element is not an object. That
                // exception propagates out of parseBody and the partly built list is lost.
                AdModel model = new AdModel(jsonArray.getJSONObject(i));
                list.add(model);
            }
        }else{
            throw new RequestException(402121, StringDecryptor.decryptString(new byte[]{}, 0xe));
        }
        return list;
    }

}
