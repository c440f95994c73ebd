package com.vivo.unionsdk.pay;

/** The web pay session's order: the game's order number, its amount and the trans number. */
public class OrderInfo {
    private final String cpOrderNo;
    private final String orderAmount;
    private final String transNo;

    public OrderInfo(String cpOrderNo, String orderAmount, String transNo) {
        this.cpOrderNo = cpOrderNo;
        this.orderAmount = orderAmount;
        this.transNo = transNo;
    }

    public String getCpOrderNo() {
        return cpOrderNo;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getTransNo() {
        return transNo;
    }
}
