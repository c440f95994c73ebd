/*
 * Carries one order's outcome to the game's pay and missing-order callbacks. Instances come only
 * from the Builder or from a pay request, and no setter changes them after building.
 */
package com.vivo.unionsdk.open;

/**
 * The result of one order: its transaction number and the game's order number.
 */
public class OrderResultInfo {
    private String transNo;
    private String cpOrderNumber;
    private String productPrice;
    private int resultCode;

    /**
     * Copies the builder's values at build time, so later calls on the same builder do not reach
     * this object.
     */
    private OrderResultInfo(Builder builder) {
        this.resultCode = builder.resultCode;
        this.transNo = builder.transNo;
        this.cpOrderNumber = builder.cpOrderNumber;
        this.productPrice = builder.productPrice;
    }

    /** The order's result for the game's pay request: its order number and amount, no trans number yet. */
    public static OrderResultInfo fromOrderResultInfo(VivoPayInfo payInfo) {
        // For a pay request only the order number and amount are filled. transNo stays null and
        // resultCode stays 0 because this builder never sets them.
        return new Builder().cpOrderNumber(payInfo.getCpOrderNo()).productPrice(payInfo.getOrderAmount()).build();
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public String getTransNo() {
        return transNo;
    }

    public String getCpOrderNumber() {
        return cpOrderNumber;
    }

    @Override
    public String toString() {
        // resultCode is not part of this text.
        return "OrderResultInfo{transNo='" + transNo + "', cpOrderNumber='" + cpOrderNumber + "', productPrice='" + productPrice + "'}";
    }

    public static class Builder {
        private String transNo;
        private String cpOrderNumber;
        private String productPrice;

        public Builder productPrice(String productPrice) {
            this.productPrice = productPrice;
            return this;
        }

        /**
         * Stays 0 when resultCode is never called.
         */
        private int resultCode;

        public Builder resultCode(int resultCode) {
            this.resultCode = resultCode;
            return this;
        }

        public Builder transNo(String transNo) {
            this.transNo = transNo;
            return this;
        }

        public Builder cpOrderNumber(String cpOrderNumber) {
            this.cpOrderNumber = cpOrderNumber;
            return this;
        }

        /**
         * Each call makes a new object from the builder's current values, so one builder can build
         * several results.
         */
        public OrderResultInfo build() {
            return new OrderResultInfo(this);
        }
    }
}
