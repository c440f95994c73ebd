/*
 * Holds an order answer from the pay service, filled field by field through setters, with the
 * result code kept by DataResult. The shown code reads the values back only through toString,
 * which puts them all on one line for logging.
 */
package com.vivo.sdkplugin.model;

import com.vivo.unionsdk.request.DataResult;

/**
 * An order as the pay service reports it: the answer's message, the order's status, number,
 * product, amount (fen) and count.
 */
public class OrderInfo extends DataResult {
    private String message;
    private int status;
    private String orderNo;
    private String productId;
    private int amount;
    private int count;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public String toString() {
        // Joins the inherited code with every field, quoting the text fields; a string never set
        // prints as 'null' inside its quotes, and a number never set prints as 0.
        return "OrderInfo{code=" + getCode() + ", message='" + message + "', status=" + status + ", orderNo='" + orderNo
                + "', productId='" + productId + "', amount=" + amount + ", count=" + count + '}';
    }
}
