package com.vivo.secboxsdk.protocol;

/**
 * Layout of a SecBox packet (big-endian): body length (4), encrypt type (2), key type (2), reserved (2),
 * version (2, at offset 10), then length-prefixed fields: pv (2), iv (2), encrypted key (2), flags (2,
 * a value), extension (2), signature (2), and the body.
 */
public final class PacketHeaders {
    public static final int VERSION = 500;
    public static final int VERSION_OFFSET = 10;
    public static final int FIXED_LENGTH = 12;

    private PacketHeaders() {
    }

    public static int bytesToInt(byte[] bytes) {
        return ((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff);
    }
}
