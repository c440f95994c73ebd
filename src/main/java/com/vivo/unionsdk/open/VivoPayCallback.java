package com.vivo.unionsdk.open;

/**
 * Receives the result of a payment: 0 paid, -1 cancelled, -100 unknown (query the missed orders),
 * any other code failed.
 */
public interface VivoPayCallback {
    void onMideDexResult(int code, OrderResultInfo info);
}
