/*
 * Turns a server response into an OrderInfo by reading one nested object and copying its code,
 * message, status, order number, product id, amount and count.
 */
package com.vivo.sdkplugin.parse;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import com.vivo.unionsdk.request.DataResult;
import com.vivo.unionsdk.request.ResponseParser;
import com.vivo.unionsdk.utils.JsonParser;

import org.json.JSONObject;

public class OrderDataParser extends ResponseParser {
    @Override
    public DataResult parseData(JSONObject json) {
        com.vivo.sdkplugin.model.OrderInfo orderInfo = new com.vivo.sdkplugin.model.OrderInfo();
        // When the nested object is absent, an OrderInfo with its default field values is returned
        // instead of null, so callers never get null from this parser.
        JSONObject dataObject = JsonParser.getJSONObject(json, StringDecryptor.decryptString(new byte[]{}, 189));
        if (dataObject != null) {
            // Each value comes through a JsonParser helper, so any key that is absent takes
            // whatever default that helper returns.
            orderInfo.setCode(JsonParser.getInt(dataObject, StringDecoder.decodeString(new byte[]{}, 97)));
            orderInfo.setMessage(JsonParser.getString(dataObject, StringDecoder.decodeString(new byte[]{}, 26)));
            orderInfo.setStatus(JsonParser.getInt(dataObject, StringDecryptor.decryptString(new byte[]{}, 63)));
            orderInfo.setOrderNo(JsonParser.getString(dataObject, StringDecoder.decodeString(new byte[]{}, 246)));
            orderInfo.setProductId(JsonParser.getString(dataObject, StringDecryptor.decryptString(new byte[]{}, 11)));
            orderInfo.setAmount(JsonParser.getInt(dataObject, StringDecoder.decodeString(new byte[]{}, 136)));
            orderInfo.setCount(JsonParser.getInt(dataObject, StringDecoder.decodeString(new byte[]{}, 151)));
        }
        return orderInfo;
    }
}
