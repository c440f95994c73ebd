package com.vivo.mobilead.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.vivo.mobilead.manager.AdSdkManager;

/** The SIM card's operator, as the ad requests report it. */
public class NetworkOperatorHelper {
    private static final NetworkOperatorHelper INSTANCE = new NetworkOperatorHelper();

    public static NetworkOperatorHelper getInstance() {
        return INSTANCE;
    }

    /** The SIM operator code (MCC+MNC) for a request of the ad type, "" without a SIM. */
    public String getSimType(int adType) {
        Context context = AdSdkManager.getInstance().getContext();
        if (context == null) {
            return "";
        }
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager == null ? "" : String.valueOf(manager.getSimOperator());
    }
}
