/*
 * Holds one pay request built once through Builder, whose fields are copied into the object.
 * unitConvert can then rewrite the amount in place, and toMapParams flattens the fields, plus the
 * builder's extra parameters, into the map the pay service receives. Uid, token, pushBySdk and the
 * withhold flag are set after building through setters.
 */
package com.vivo.unionsdk.open;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * One payment request of the game: product, order number, amount (in fen), notify URL, the
 * game's signature over them, app id and extras. Built through {@link Builder}.
 */
public class VivoPayInfo {
    private final String productName;
    private final String productDesc;
    private final String cpOrderNo;
    private final String notifyUrl;
    /**
     * Not final, because unitConvert rewrites it in place.
     */
    private String orderAmount;
    private final String vivoSignature;
    private final String appId;
    private final String extInfo;
    private String extUid;
    private String transNo;
    private String cpAgreementNo;
    private String accessOpenid;
    private String uid;
    private String token;
    private boolean withHoldPay;
    private boolean pushBySdk;
    private final String expireTime;
    private final Map<String, String> extParams;

    private VivoPayInfo(Builder builder) {
        this.expireTime = builder.expireTime;
        // Copies the builder's map, so parameters added to the builder after build() do not reach
        // this request.
        this.extParams = new HashMap<String, String>(builder.extParams);
        this.productName = builder.productName;
        this.productDesc = builder.productDesc;
        this.cpOrderNo = builder.cpOrderNo;
        this.notifyUrl = builder.notifyUrl;
        this.orderAmount = builder.orderAmount;
        this.vivoSignature = builder.vivoSignature;
        this.appId = builder.appId;
        this.extInfo = builder.extInfo;
        this.extUid = builder.extUid;
    }

    public String getCpOrderNo() {
        return cpOrderNo;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getAppId() {
        return appId;
    }

    public String getExtUid() {
        return extUid;
    }

    public void setExtUid(String extUid) {
        this.extUid = extUid;
    }

    public String getTransNo() {
        return transNo;
    }

    public String getCpAgreementNo() {
        return cpAgreementNo;
    }

    public String getAccessOpenid() {
        return accessOpenid;
    }

    /** The key the pay callback is kept under until the order's result comes: the order number. */
    public String getCallbackKey() {
        // Falls back to the agreement number when the order number is null or empty. For example,
        // cpOrderNo "" with cpAgreementNo "A1" gives "A1"; with both empty, the agreement number
        // is returned as it is.
        return TextUtils.isEmpty(cpOrderNo) ? cpAgreementNo : cpOrderNo;
    }

    public boolean isWithHoldPay() {
        return withHoldPay;
    }

    public void setWithHoldPay(boolean withHoldPay) {
        this.withHoldPay = withHoldPay;
    }

    public void setPushBySdk(boolean pushBySdk) {
        this.pushBySdk = pushBySdk;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /** Whether the order carries a second number beside the game's own: a withhold agreement. */
    public boolean hasSecondNum() {
        return !TextUtils.isEmpty(cpAgreementNo);
    }

    /** Turns the amount from yuan (with a decimal point) into fen, the unit the pay service takes. */
    public void unitConvert() {
        // An amount without a dot is left as it is, so a second call does not multiply it again:
        // "6.00" becomes "600" on the first call and stays "600" after.
        if (orderAmount != null && orderAmount.contains(".")) {
            try {
                // Moves the point two places and rounds half up to whole units. For example,
                // "6.00" gives "600", "12.3" gives "1230", and "0.015" gives 1.5 and then "2".
                // Text such as "1.2.3" throws NumberFormatException and is left unchanged.
                orderAmount = new java.math.BigDecimal(orderAmount).movePointRight(2).setScale(0, java.math.RoundingMode.HALF_UP).toPlainString();
            } catch (NumberFormatException e) {
                // the amount stays as the game gave it
            }
        }
    }

    /** The extra fields of the order, read from its JSON ext info; empty when there is none. */
    public Map<String, String> getExtraMap() {
        // A new map on each call, so changing it does not touch the request.
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(extInfo)) {
            return map;
        }
        try {
            // Only the outer object's keys are read, and nested values become their JSON text
            // through optString. For example, {"a":1,"b":{"c":2}} gives a → "1" and b →
            // "{\"c\":2}".
            JSONObject json = new JSONObject(extInfo);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, json.optString(key));
            }
        } catch (JSONException e) {
            // ext info that is not JSON carries no extra fields
        }
        return map;
    }

    /** The request's fields by name, as the pay service receives them. */
    public HashMap<String, String> toMapParams() {
        // All thirteen keys are put even when their values are null.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("productName", productName);
        params.put("productDesc", productDesc);
        // Some map keys differ from the field names: cpOrderNumber here, and extuid below.
        params.put("cpOrderNumber", cpOrderNo);
        params.put("notifyUrl", notifyUrl);
        params.put("orderAmount", orderAmount);
        params.put("vivoSignature", vivoSignature);
        params.put("appId", appId);
        params.put("extInfo", extInfo);
        params.put("extuid", extUid);
        params.put("uid", uid);
        params.put("token", token);
        // Sent as "true" or "false".
        params.put("pushBySdk", String.valueOf(pushBySdk));
        params.put("expireTime", expireTime);
        // Added last, so an extra parameter with a field's key, such as "orderAmount", replaces
        // that field's value.
        params.putAll(extParams);
        return params;
    }

    @Override
    public String toString() {
        // Lists the builder-set fields except expireTime. Uid, token and the extra parameters are
        // not included.
        return "VivoPayInfo{productName='" + productName + "', productDesc='" + productDesc + "', cpOrderNo='"
                + cpOrderNo + "', notifyUrl='" + notifyUrl + "', orderAmount='" + orderAmount + "', vivoSignature='"
                + vivoSignature + "', appId='" + appId + "', extInfo='" + extInfo + "', extUid='" + extUid + "'}";
    }

    /**
     * Each setter returns the builder for chaining; fields never set stay null in the built
     * request.
     */
    public static class Builder {
        private String productName;
        private String productDesc;
        private String cpOrderNo;
        private String notifyUrl;
        private String orderAmount;
        private String vivoSignature;
        private String appId;
        private String extInfo;
        private String extUid;
        private String expireTime;
        private final Map<String, String> extParams = new HashMap<String, String>();

        public Builder setExpireTime(String expireTime) {
            this.expireTime = expireTime;
            return this;
        }

        /** Adds a parameter the pay service receives beside the order's fields. */
        public Builder appendExtParams(String key, String value) {
            // A repeated key keeps only its last value.
            extParams.put(key, value);
            return this;
        }

        public Builder setProductName(String productName) {
            this.productName = productName;
            return this;
        }

        public Builder setProductDesc(String productDesc) {
            this.productDesc = productDesc;
            return this;
        }

        public Builder setCpOrderNo(String cpOrderNo) {
            this.cpOrderNo = cpOrderNo;
            return this;
        }

        public Builder setNotifyUrl(String notifyUrl) {
            this.notifyUrl = notifyUrl;
            return this;
        }

        public Builder setOrderAmount(String orderAmount) {
            this.orderAmount = orderAmount;
            return this;
        }

        public Builder setVivoSignature(String vivoSignature) {
            this.vivoSignature = vivoSignature;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setExtInfo(String extInfo) {
            this.extInfo = extInfo;
            return this;
        }

        public Builder setExtUid(String extUid) {
            this.extUid = extUid;
            return this;
        }

        /**
         * Each call makes a new request from the builder's current values, so one builder can
         * build several.
         */
        public VivoPayInfo build() {
            return new VivoPayInfo(this);
        }
    }
}
