package com.vivo.unionsdk.config;

import com.vivo.unionsdk.open.IdInfo;

/** The device's advertising ids as the phone's id service gives them. */
public class DeviceIdInfo implements IdInfo {
    private final String oaid;
    private final String vaid;
    private final String aaid;

    public DeviceIdInfo(String oaid, String vaid, String aaid) {
        this.oaid = oaid;
        this.vaid = vaid;
        this.aaid = aaid;
    }

    public String getOaid() {
        return oaid;
    }

    @Override
    public String getVaid() {
        return vaid;
    }

    /** The id that stands for the device: its OAID, else its AAID. */
    public String getDeviceId() {
        return oaid != null && !oaid.isEmpty() ? oaid : aaid;
    }
}
