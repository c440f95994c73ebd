package com.vivo.mobilead.antifraud.device.provider;

/** A device id source that reads one value from a vendor service. */
public abstract class ValueSource extends DeviceIdSource {

    public abstract String readValue();

    @Override
    public String getId() {
        return readValue();
    }
}
