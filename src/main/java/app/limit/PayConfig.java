/*
 * Holds the parameters and outcome of one payment request as a mutable bean, with defaults set by
 * the no-argument constructor. A second constructor fills it from a string map, sending each
 * recognised key through its setter and keeping unrecognised pairs in extras. toMap turns an
 * instance back into a string map and adds the extras last. applyPayInfo copies the pay type and
 * attribute from a PayHandler. Error code and message share state, because setErrorCode can
 * replace the message, so the order of those two calls decides which message remains.
 */
package app.limit;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;
import com.pay.sdk.agent.PayHandler;

import java.util.HashMap;
import java.util.Map;

public class PayConfig {
    /**
     * The fields are public, so direct writes skip the null-to-empty handling that some setters
     * apply.
     */
    public float amount;
    public String description;
    public HashMap<String, String> extras;
    public int payAttribute;
    public int expireTime;
    public String sign;
    public String orderId;
    public int vendorId;
    public String nonce;
    public String packageValue;
    public int errorCode;
    public String tradeNo;
    public int payType;
    public String errorMessage;
    public String timestamp;
    public int retryCount;
    public float rate;

    public PayConfig() {
        this.vendorId = 1;
        this.payType = 0;
        this.payAttribute = -1;
        this.orderId = "";
        this.expireTime = 0;
        this.sign = "";
        this.packageValue = "";
        // The default code -4 is assigned directly here, so the error message stays at its empty
        // default rather than going through setErrorCode.
        this.errorCode = -4;
        this.description = "";
        this.errorMessage = "";
        this.timestamp = "";
        this.retryCount = 0;
        this.amount = 0.0f;
        this.rate = 1.0f;
        this.nonce = "";
        this.tradeNo = "";
        // Extras start empty and non-null, so toMap can iterate them without a null check.
        this.extras = new HashMap<>();
    }

    public PayConfig(HashMap<String, String> hashMaps){
        // Runs the default constructor first, so every field the map does not mention keeps its
        // default value.
        this();
        // Known keys go to their setters; any other key is kept as an extra
        for(HashMap.Entry<String, String> entry : hashMaps.entrySet()){
            String key = entry.getKey();
            String value = entry.getValue();
            // A pair with a null key or a null value is skipped entirely; it is neither applied to
            // a field nor kept as an extra.
            if(key != null && value != null){
                // Each key is compared against the decoded strings in branch order, and the first
                // equal one wins.
                if (key.equals(StringDecryptor.decryptString(new byte[]{}, 131))) {
                    this.setTradeNo(value);
                } else if (key.equals(StringDecoder.decode(new byte[]{}, 128))) {
                    this.setDescription(value);
                } else if (key.equals(StringDecryptor.decryptString(new byte[]{}, 237))) {
                    this.setErrorMessage(value);
                } else if (key.equals(StringDecryptor.decryptString(new byte[]{}, 164))) {
                    // Integer.parseInt throws NumberFormatException on non-numeric text such as
                    // "abc", which aborts the constructor; the other numeric branches behave the
                    // same way. HashMap iteration order is unspecified, so a code of -1, -2 or -3
                    // may overwrite the message key's value, or be overwritten by it.
                    this.setErrorCode(Integer.parseInt(value));
                } else if (key.equals(StringDecryptor.decryptString(new byte[]{}, 49))) {
                    this.setSign(value);
                } else if (key.equals(StringDecoder.decode(new byte[]{}, 10))) {
                    this.setPackageValue(value);
                } else if (key.equals(StringDecoder.decode(new byte[]{}, 221))) {
                    this.setPayType(Integer.parseInt(value));
                } else if (key.equals(StringDecryptor.decryptString(new byte[]{}, 46))) {
                    this.setRetryCount(Integer.parseInt(value));
                } else if (key.equals(StringDecryptor.decryptString(new byte[]{}, 38))) {
                    this.setAmount(Float.parseFloat(value));
                } else if (key.equals(StringDecryptor.decryptString(new byte[]{}, 79))) {
                    this.setNonce(value);
                } else if (key.equals(StringDecoder.decode(new byte[]{}, 97))) {
                    this.setOrderId(value);
                } else if (key.equals(StringDecoder.decode(new byte[]{}, 63))) {
                    this.setRate(Float.parseFloat(value));
                } else if (key.equals(StringDecoder.decode(new byte[]{}, 56))) {
                    this.setTimestamp(value);
                } else if (key.equals(StringDecryptor.decryptString(new byte[]{}, 107))) {
                    this.setExpireTime(Integer.parseInt(value));
                } else if (key.equals(StringDecryptor.decryptString(new byte[]{}, 252))) {
                    this.setVendorId(Integer.parseInt(value));
                } else {
                    // No branch sets payAttribute, so it stays -1 here unless applyPayInfo later
                    // sets it.
                    this.putExtra(key, value);
                }
            }
        }
    }

    public static HashMap<String, String> toMap(PayConfig config){
        // Double-brace initialisation builds an anonymous HashMap subclass whose initializer reads
        // config. Numbers become text through String.valueOf; for example, amount 12.5f gives
        // "12.5" and the default rate gives "1.0".
        HashMap<String, String> configMap = new HashMap<String, String>(){
            {
                put(StringDecoder.decode(new byte[]{}, 148), String.valueOf(config.getVendorId()));
                put(StringDecoder.decode(new byte[]{}, 75), String.valueOf(config.getPayType()));
                put(StringDecoder.decode(new byte[]{}, 23), String.valueOf(config.getPayAttribute()));
                // String.valueOf on a null String yields the text "null". By contrast,
                // packageValue, description, timestamp, nonce and tradeNo are put in raw, so they
                // can be stored as null.
                put(StringDecryptor.decryptString(new byte[]{}, 218), String.valueOf(config.getOrderId()));
                put(StringDecryptor.decryptString(new byte[]{}, 24), String.valueOf(config.getExpireTime()));
                put(StringDecoder.decode(new byte[]{}, 254), String.valueOf(config.getSign()));
                put(StringDecryptor.decryptString(new byte[]{}, 244), config.getPackageValue());
                put(StringDecoder.decode(new byte[]{}, 229), String.valueOf(config.getErrorCode()));
                put(StringDecryptor.decryptString(new byte[]{}, 198), config.getDescription());
                put(StringDecryptor.decryptString(new byte[]{}, 229), String.valueOf(config.getErrorMessage()));
                put(StringDecoder.decode(new byte[]{}, 152), config.getTimestamp());
                put(StringDecryptor.decryptString(new byte[]{}, 29), String.valueOf(config.getRetryCount()));
                put(StringDecoder.decode(new byte[]{}, 103), String.valueOf(config.getAmount()));
                put(StringDecoder.decode(new byte[]{}, 126), String.valueOf(config.getRate()));
                put(StringDecryptor.decryptString(new byte[]{}, 5), config.getNonce());
                put(StringDecryptor.decryptString(new byte[]{}, 100), config.getTradeNo());
            }
        };

        // Extras go in after the fixed keys, so an extra whose key equals a fixed key replaces
        // that entry.
        for(HashMap.Entry<String, String> entry1: config.getExtras().entrySet()){
            String key = entry1.getKey();
            String value = entry1.getValue();
            if(key != null){
                // Pairs with an empty key or a null value are dropped from the result.
                if(!key.equals("") && value != null){
                    configMap.put(key, value);
                }
            }
        }
        return configMap;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    public float getAmount() {
        return this.amount;
    }

    /**
     * Returns the live map, so changes made through it show up in later toMap calls.
     */
    public HashMap<String, String> getExtras() {
        return extras;
    }

    public void setErrorMessage(String errorMessage) {
        // A null message is stored as "", as in setDescription and setTimestamp; the other string
        // setters keep null as is.
        this.errorMessage = errorMessage == null ? "" : errorMessage;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public String getDescription() {
        return this.description;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getSign() {
        return this.sign;
    }

    public void setDescription(String description) {
        this.description = description == null ? "" : description;
    }

    public void putExtra(String key, String value) {
        extras.put(key, value);
    }

    // Codes -1, -2 and -3 also set a matching error message
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
        // Codes outside -3 to -1, including the default -4, leave the current error message
        // unchanged.
        switch(errorCode) {
            case -3:
                this.errorMessage = StringDecryptor.decryptString(new byte[]{}, 195);
                break;
            case -2:
                this.errorMessage = StringDecoder.decode(new byte[]{}, 66);
                break;
            case -1:
                this.errorMessage = StringDecryptor.decryptString(new byte[]{}, 11);
        }

    }

    public String getOrderId() {
        return this.orderId;
    }

    public String getNonce() {
        return this.nonce;
    }

    public int getVendorId() {
        return this.vendorId;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public int getPayAttribute() {
        return this.payAttribute;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public String getTradeNo() {
        return this.tradeNo;
    }

    public int getPayType() {
        return this.payType;
    }

    public float getRate() {
        return this.rate;
    }

    public void setExpireTime(int expireTime) {
        this.expireTime = expireTime;
    }

    public void applyPayInfo(PayHandler info) {
        // Overwrites any pay type set earlier, such as one taken from the constructor map.
        this.payType = info.getPayType();
        this.payAttribute = info.getPayAttribute();
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp == null ? "" : timestamp;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setVendorId(int vendorId) {
        this.vendorId = vendorId;
    }

    public String getPackageValue() {
        return this.packageValue;
    }

    public String getTimestamp() {
        return this.timestamp;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public int getExpireTime() {
        return this.expireTime;
    }
}
