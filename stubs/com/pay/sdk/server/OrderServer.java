// Stand-in for the vendor pay SDK's billing service (the order server that confirms payments),
// which is outside the tree. It answers every order as unpaid; only a test's own call to
// markPaid(String) makes an order paid.
package com.pay.sdk.server;

import java.util.HashSet;
import java.util.Set;

public class OrderServer {

    private static final Set<String> paidOrders = new HashSet<String>();

    /** The server is not reachable from this build. */
    public static boolean isAvailable() {
        return false;
    }

    public static synchronized boolean isPaid(String orderId) {
        System.out.println("OrderServer: query " + orderId + (paidOrders.contains(orderId) ? " paid" : " unpaid"));
        return paidOrders.contains(orderId);
    }

    public static synchronized void markPaid(String orderId) {
        paidOrders.add(orderId);
    }
}
