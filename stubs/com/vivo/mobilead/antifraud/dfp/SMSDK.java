// Stand-in for the device-fingerprint SDK's native library (SMSDK, a .so), which cannot load on this
// host: its value transform is not available, so stored values pass through unchanged.
package com.vivo.mobilead.antifraud.dfp;

public class SMSDK {

    public static String xx6(String value, String name) {
        return value;
    }
}
