package com.vivo.unionsdk.open;

import java.util.HashMap;

/**
 * A payment request to the union SDK: the game's order, its amount in fen and its signature.
 */
public class VivoPayInfo {
    private final HashMap<String, String> params;

    private VivoPayInfo(Builder builder) {
        this.params = new HashMap<String, String>(builder.params);
    }

    public String getCpOrderNo() {
        return params.get("cpOrderNumber");
    }

    public String getOrderAmount() {
        return params.get("orderAmount");
    }

    /** The request's parameters as the pay service receives them. */
    public HashMap<String, String> toMapParams() {
        return new HashMap<String, String>(params);
    }

    public static class Builder {
        private final HashMap<String, String> params = new HashMap<String, String>();

        private Builder put(String key, String value) {
            params.put(key, value == null ? "" : value);
            return this;
        }

        public Builder setAppId(String appId) {
            return put("appId", appId);
        }

        public Builder setCpOrderNo(String cpOrderNo) {
            return put("cpOrderNumber", cpOrderNo);
        }

        public Builder setProductName(String productName) {
            return put("productName", productName);
        }

        public Builder setProductDesc(String productDesc) {
            return put("productDesc", productDesc);
        }

        public Builder setOrderAmount(String orderAmount) {
            return put("orderAmount", orderAmount);
        }

        public Builder setVivoSignature(String signature) {
            return put("vivoSignature", signature);
        }

        public Builder setExtUid(String extUid) {
            return put("extuid", extUid);
        }

        public Builder setNotifyUrl(String notifyUrl) {
            return put("notifyUrl", notifyUrl);
        }

        public Builder setExtInfo(String extInfo) {
            return put("extInfo", extInfo);
        }

        public VivoPayInfo build() {
            return new VivoPayInfo(this);
        }
    }
}
