package com.vivo.unionsdk.open;

/**
 * The game's pay callback: the result code of a payment (0 = paid, -1 = not paid / cancelled) and
 * its order.
 */
public interface VivoPayCallback {
    void onMideDexResult(int code, OrderResultInfo info);
}
