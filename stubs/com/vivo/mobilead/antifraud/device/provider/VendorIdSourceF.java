// Stand-in for a phone maker's device id (OAID) service that the anti-fraud SDK reads on that maker's
// phones; the service is not on this host, so it gives no id.
package com.vivo.mobilead.antifraud.device.provider;

import android.content.Context;

public final class VendorIdSourceF extends DeviceIdSource {

    public VendorIdSourceF(Context context) {
    }

    @Override
    public String getId() {
        return "";
    }
}
