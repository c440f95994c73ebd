/*
 * Keeps one shared record of the SDK and the device. Package and client details are computed on
 * each call, device ids are fetched from OaidManager, and the network, anti-fraud and
 * operator-check fields hold whatever their setters last stored.
 */
package com.vivo.mobilead.util;

import android.content.Context;

import com.vivo.mobilead.identifier.OaidManager;
import com.vivo.mobilead.manager.AdSdkManager;

/** What the SDK knows about itself and the device: versions, operator, location and device ids. */
public class SdkInfo {
    public static final String SDK_VERSION = "6151";

    private static final SdkInfo INSTANCE = new SdkInfo();

    /**
     * The string fields start empty, so a getter called before any set returns "" rather than
     * null.
     */
    private String netOperator = "";
    private String location = "";
    private String netExtra = "";
    private String netType = "";
    private String internalId = "";
    /**
     * Set only together with internalId, through setInternalId; it is 0 until then.
     */
    private int internalIdExpire;
    private boolean operatorCheckEnabled;

    public static SdkInfo getInstance() {
        return INSTANCE;
    }

    public String getAppPackageName() {
        // Without a context from AdSdkManager the package name is "", so getClientInfo then begins
        // with the slash.
        Context context = AdSdkManager.getInstance().getContext();
        return context == null ? "" : context.getPackageName();
    }

    public String getSdkVersion() {
        return SDK_VERSION;
    }

    public String getClientInfo() {
        // Joins package, SDK version and system info: package p gives "p/", then SDK_VERSION, a
        // space and getSystemInfo's text.
        return getAppPackageName() + "/" + SDK_VERSION + " " + SystemUtil.getSystemInfo();
    }

    public String getOaid() {
        return OaidManager.getInstance().getOaid();
    }

    public String getImeiOaid() {
        return OaidManager.getInstance().getVaid();
    }

    public String getNetOperator() {
        return netOperator;
    }

    public void setNetOperator(String netOperator) {
        this.netOperator = netOperator;
    }

    public String getLocation() {
        return location;
    }

    public String getNetExtra() {
        return netExtra;
    }

    public String getNetType() {
        return netType;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public String getInternalId() {
        return internalId;
    }

    public int getInternalIdExpire() {
        return internalIdExpire;
    }

    /** The anti-fraud id and how long it holds, once the anti-fraud SDK has it. */
    public void setInternalId(String internalId, int expire) {
        this.internalId = internalId;
        this.internalIdExpire = expire;
    }

    public boolean isOperatorCheckEnabled() {
        return operatorCheckEnabled;
    }

    public void setOperatorCheckEnabled(boolean operatorCheckEnabled) {
        this.operatorCheckEnabled = operatorCheckEnabled;
    }
}
