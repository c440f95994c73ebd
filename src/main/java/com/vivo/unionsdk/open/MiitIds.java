package com.vivo.unionsdk.open;

import android.content.Context;

import com.vivo.identifier.IdentifierManager;
import com.vivo.unionsdk.config.DeviceIdInfo;

/**
 * Reads the device's advertising ids (OAID, VAID, AAID) from the phone's id service and keeps them.
 */
public class MiitIds {
    private static IdInfo ids;

    public static synchronized IdInfo getDeviceAvalidIds(Context context) {
        if (ids == null && context != null) {
            String oaid = IdentifierManager.getOAID(context);
            String vaid = IdentifierManager.getVAID(context);
            String aaid = IdentifierManager.getAAID(context);
            if (oaid != null || vaid != null || aaid != null) {
                ids = new DeviceIdInfo(oaid, vaid, aaid);
            }
        }
        return ids;
    }
}
