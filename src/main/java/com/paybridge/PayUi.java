package com.paybridge;

import app.asset.crypto.Logger;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Reports of the pay layer for the game: pay requests and the pay points each pay type offers.
 * The game object and method that would receive them are not in the source, so the reports are
 * logged and the last ones kept for the game to read.
 */
public class PayUi {

    private static final String TAG = "PayUi";

    public static volatile String lastPayRequest = "";

    public static final HashMap<Integer, String> feeInfo = new HashMap<Integer, String>();

    public static void reportPayRequest(HashMap<String, String> request) {
        lastPayRequest = request == null ? "" : new JSONObject(request).toString();
        Logger.logDebug(TAG, "pay request " + lastPayRequest);
    }

    public static volatile String lastPayDisplay = "";

    /** Shows the game the order of a single pay channel (JSON) to pay through. */
    public static void display(String payJson) {
        lastPayDisplay = payJson == null ? "" : payJson;
        Logger.logDebug(TAG, "pay display " + lastPayDisplay);
    }

    public static void reportFeeInfo(int payType, String feeInfoXml) {
        synchronized (feeInfo) {
            feeInfo.put(payType, feeInfoXml == null ? "" : feeInfoXml);
        }
        Logger.logDebug(TAG, "fee info of pay type " + payType);
    }
}
