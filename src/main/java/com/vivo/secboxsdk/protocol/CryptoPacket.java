/*
 * Builds an outgoing packet from its parts and serializes it in toBytes: a fixed 12-byte
 * big-endian block, then the pv, the IV and the encrypted key each prefixed with a two-byte
 * length, a two-byte flags value, the extension and the signature prefixed the same way, and the
 * body last. The constructor's values are fixed; flags, extension and signature may be set before
 * toBytes and otherwise default to zero and empty. PacketParser reads this same layout back.
 */
package com.vivo.secboxsdk.protocol;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/** A SecBox packet: header, IV, the encrypted key and the encrypted body (layout in {@link PacketHeaders}). */
public class CryptoPacket {
    private final String pv;
    private final int encryptType;
    private final int keyType;
    private final byte[] data;
    private final byte[] iv;
    private final byte[] encryptedKey;
    private int flags;
    private byte[] extension = new byte[0];
    private byte[] signature = new byte[0];

    public CryptoPacket(String pv, int encryptType, int keyType, byte[] data, byte[] iv, byte[] encryptedKey) {
        this.pv = pv;
        this.encryptType = encryptType;
        this.keyType = keyType;
        this.data = data;
        this.iv = iv;
        this.encryptedKey = encryptedKey;
    }

    public byte[] toBytes() {
        ByteBuffer fixed = ByteBuffer.allocate(PacketHeaders.FIXED_LENGTH);
        // The fixed block stores the body's length, not the packet's: a 32-byte body writes 00 00
        // 00 20, and the reserved slot is always zero. ByteBuffer is big-endian by default, which
        // matches the parser.
        fixed.putInt(data.length).putShort((short) encryptType).putShort((short) keyType).putShort((short) 0)
                .putShort((short) PacketHeaders.VERSION);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(fixed.array(), 0, PacketHeaders.FIXED_LENGTH);
        // A null pv is written as a zero-length field, so the parser still finds the next length
        // where it expects it.
        writeField(out, pv == null ? new byte[0] : pv.getBytes(StandardCharsets.UTF_8));
        writeField(out, iv);
        writeField(out, encryptedKey);
        // Flags take two bytes, high byte first, with no length prefix: 0x0102 is written as 01
        // 02.
        out.write(flags >> 8 & 0xff);
        out.write(flags & 0xff);
        writeField(out, extension);
        writeField(out, signature);
        // Total size for a one-byte pv, a 16-byte IV, a 256-byte key, no extension or signature
        // and a 32-byte body: 12 + 3 + 18 + 258 + 2 + 2 + 2 + 32 = 329 bytes.
        out.write(data, 0, data.length);
        return out.toByteArray();
    }

    /**
     * Writes a two-byte big-endian length and then the bytes: a 300-byte field starts with 01 2C,
     * and null counts as zero length.
     */
    private static void writeField(ByteArrayOutputStream out, byte[] field) {
        byte[] value = field == null ? new byte[0] : field;
        out.write(value.length >> 8 & 0xff);
        out.write(value.length & 0xff);
        out.write(value, 0, value.length);
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setExtension(byte[] extension) {
        this.extension = extension;
    }

    public void setSignature(byte[] signature) {
        this.signature = signature;
    }

    public byte[] getData() {
        return data;
    }

    public byte[] getIv() {
        return iv;
    }
}
