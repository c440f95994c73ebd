package com.vivo.mobilead.provider;

import android.content.Context;

/** Device ids that the system's id provider hands out, read through {@link ProviderClient}. */
public class DeviceInfoHelper {
    private static final int QUERY_OAID = 0;
    private static final int QUERY_VAID = 1;
    private static final int QUERY_SUPPORT = 3;

    public static String getOaid(Context context) {
        return new ProviderClient(context).query(QUERY_OAID, null);
    }

    public static String getVaid(Context context) {
        return new ProviderClient(context).query(QUERY_VAID, context.getPackageName());
    }

    /** Whether (and how) the device's id provider supports ids. */
    public static String getAdapterType(Context context) {
        return new ProviderClient(context).query(QUERY_SUPPORT, null);
    }
}
