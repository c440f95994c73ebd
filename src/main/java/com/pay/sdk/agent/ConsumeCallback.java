/*
 * Handles the result of the order-status poll that ConsumeTask starts, updating OrderManager's
 * stored order data for that task's order id.
 */
package com.pay.sdk.agent;

import app.limit.OrderManager;
import app.model.Extras;
import app.model.Options;
import app.text.decrypt.StringDecryptor;
import app.ui.callback.ResultCallback;

public class ConsumeCallback implements ResultCallback {

    public final ConsumeTask consumeTask;

    public ConsumeCallback(ConsumeTask consumeTask) {
        this.consumeTask = consumeTask;
    }

    @Override
    public void onResult(Options result, Extras data) {
        // A null or disabled result leaves stored data untouched. Otherwise the id is removed from
        // one stored value, then saved under the result's mode.
        if (result != null && result.isEnabled()) {
            OrderManager.getInstance().removeFromStoredValue(StringDecryptor.decryptString(new byte[]{}, 103), consumeTask.orderId);
            OrderManager.getInstance().saveOrderId(result.getMode(), consumeTask.orderId);
        }
    }
}
