package com.vivo.unionsdk.open;

import java.util.HashMap;

/**
 * One payment request of the game: product, order number, amount (in fen), notify URL, the
 * game's signature over them, app id and extras. Built through {@link Builder}.
 */
public class VivoPayInfo {
    private final String productName;
    private final String productDesc;
    private final String cpOrderNo;
    private final String notifyUrl;
    private final String orderAmount;
    private final String vivoSignature;
    private final String appId;
    private final String extInfo;
    private final String extUid;

    private VivoPayInfo(Builder builder) {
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

    /** The request's fields by name, as the pay service receives them. */
    public HashMap<String, String> toMapParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("productName", productName);
        params.put("productDesc", productDesc);
        params.put("cpOrderNumber", cpOrderNo);
        params.put("notifyUrl", notifyUrl);
        params.put("orderAmount", orderAmount);
        params.put("vivoSignature", vivoSignature);
        params.put("appId", appId);
        params.put("extInfo", extInfo);
        params.put("extuid", extUid);
        return params;
    }

    @Override
    public String toString() {
        return "VivoPayInfo{productName='" + productName + "', productDesc='" + productDesc + "', cpOrderNo='"
                + cpOrderNo + "', notifyUrl='" + notifyUrl + "', orderAmount='" + orderAmount + "', vivoSignature='"
                + vivoSignature + "', appId='" + appId + "', extInfo='" + extInfo + "', extUid='" + extUid + "'}";
    }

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

        public VivoPayInfo build() {
            return new VivoPayInfo(this);
        }
    }
}
