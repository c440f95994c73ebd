/*
 * Runnable that polls the status of one order and hands the result to a ConsumeCallback bound to
 * this task.
 */
package com.pay.sdk.agent;

import app.limit.OrderManager;

public class ConsumeTask implements Runnable {
    public final String orderId;

    public ConsumeTask(PayHandler payHandler, String orderId) {
        this.orderId = orderId;
    }

    @Override
    public void run() {
        OrderManager.getInstance().pollOrderStatus(this.orderId, new ConsumeCallback(this));
    }
}
