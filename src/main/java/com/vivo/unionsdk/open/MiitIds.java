/*
 * Reads the device's three advertising ids from the id provider at most once per process and keeps
 * them in a static field; every later call returns the kept ids.
 */
package com.vivo.unionsdk.open;

import android.content.Context;

import com.vivo.unionsdk.config.DeviceIdInfo;

import org.dranetix.com.vivo.identifier.DataBaseOperation;

/**
 * Reads the device's advertising ids (OAID, VAID, AAID) from the phone's id provider and keeps them.
 */
public class MiitIds {
    private static IdInfo ids;

    /**
     * Synchronized on the class, so concurrent first calls run the provider queries only once.
     */
    public static synchronized IdInfo getDeviceAvalidIds(Context context) {
        // A null context, or ids already kept, skips the query. When all three reads come back
        // null nothing is kept, so the next call queries again.
        if (ids == null && context != null) {
            DataBaseOperation provider = new DataBaseOperation(context);
            // The OAID is asked for without a package, while the VAID and AAID are asked for with
            // this app's package name.
            String oaid = provider.queryValue(0, null);
            String vaid = provider.queryValue(1, context.getPackageName());
            String aaid = provider.queryValue(2, context.getPackageName());
            if (oaid != null || vaid != null || aaid != null) {
                ids = new DeviceIdInfo(oaid, vaid, aaid);
            }
        }
        return ids;
    }
}
