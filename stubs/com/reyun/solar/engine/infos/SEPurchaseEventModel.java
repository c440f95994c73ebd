// Stand-in for SolarEngine's purchase event (com.reyun.solar.engine.infos.SEPurchaseEventModel): keeps its fields.
package com.reyun.solar.engine.infos;

import org.json.JSONObject;

public class SEPurchaseEventModel {
    public final String orderId;
    public final double payAmount;
    public final String currency;
    public final String payType;
    public final String productId;
    public final String productName;
    public final int productCount;
    public final int payStatus;
    public final String failReason;
    public final JSONObject properties;

    public SEPurchaseEventModel(String orderId, double payAmount, String currency, String payType, String productId,
                                String productName, int productCount, int payStatus, String failReason, JSONObject properties) {
        this.orderId = orderId;
        this.payAmount = payAmount;
        this.currency = currency;
        this.payType = payType;
        this.productId = productId;
        this.productName = productName;
        this.productCount = productCount;
        this.payStatus = payStatus;
        this.failReason = failReason;
        this.properties = properties;
    }
}
