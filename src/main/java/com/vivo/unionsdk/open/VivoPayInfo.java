package com.vivo.unionsdk.open;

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
