/*
 * Carries the three values read from a packet's header (the pv text, the encrypt type and the key
 * type), fixed at construction and only read afterwards.
 */
package com.vivo.secboxsdk.protocol;

/** The header fields of a SecBox packet. */
public class CryptoHeader {
    private final String pv;
    private final int encryptType;
    private final int keyType;

    public CryptoHeader(String pv, int encryptType, int keyType) {
        this.pv = pv;
        this.encryptType = encryptType;
        this.keyType = keyType;
    }

    public String getPv() {
        return pv;
    }

    public int getEncryptType() {
        return encryptType;
    }

    public int getKeyType() {
        return keyType;
    }
}
