package com.vivo.unionsdk.cmd;

/** Tells the service an order has been delivered. */
public class SendCompleteOrderCommand extends BaseCommand {
    public void setParams(String transNo) {
        addParam("transNo", transNo);
    }
}
