/*
 * Parses a raw packet once, in the constructor, and keeps each field for the getters, reading in
 * the same order CryptoPacket.toBytes writes. A read past the end, or null input, throws a
 * RuntimeException that is caught and leaves the header null, which is how a malformed packet
 * shows; fields read before the failure stay set.
 */
package com.vivo.secboxsdk.protocol;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/** Reads the fields of a SecBox packet (layout in {@link PacketHeaders}); a malformed packet has no header. */
public class PacketParser {
    private CryptoHeader header;
    private byte[] iv;
    private byte[] encryptedKey;
    private int flags;
    private byte[] extension;
    private byte[] signature;
    private byte[] body;

    public PacketParser(byte[] raw) {
        try {
            ByteBuffer buffer = ByteBuffer.wrap(raw);
            int bodyLength = buffer.getInt();
            int encryptType = buffer.getShort();
            int keyType = buffer.getShort();
            // Jumps to offset 12; the reserved and version slots are not read here.
            buffer.position(PacketHeaders.FIXED_LENGTH);
            String pv = new String(readField(buffer), StandardCharsets.UTF_8);
            iv = readField(buffer);
            encryptedKey = readField(buffer);
            // Flags have no length prefix; masking turns the signed short into 0 to 65535, so FF
            // FF reads as 65535, not -1.
            flags = buffer.getShort() & 0xffff;
            extension = readField(buffer);
            signature = readField(buffer);
            // The body is kept only when the bytes left match the stated length exactly; otherwise
            // body stays null while the header is still set, so a header alone does not mean there
            // is a body.
            if (buffer.remaining() == bodyLength) {
                body = new byte[bodyLength];
                buffer.get(body);
            }
            header = new CryptoHeader(pv, encryptType, keyType);
        } catch (RuntimeException malformed) {
            header = null;
        }
    }

    private static byte[] readField(ByteBuffer buffer) {
        // Masking makes a length such as 0x8000 read as 32768 rather than a negative size; a
        // length past the buffer's end makes get throw BufferUnderflowException, which the
        // constructor catches.
        byte[] field = new byte[buffer.getShort() & 0xffff];
        buffer.get(field);
        return field;
    }

    public CryptoHeader getHeader() {
        return header;
    }

    public byte[] getBody() {
        return body;
    }

    public byte[] getIv() {
        return iv;
    }

    public byte[] getEncryptedKey() {
        return encryptedKey;
    }

    public int getFlags() {
        return flags;
    }

    public byte[] getExtension() {
        return extension;
    }

    public byte[] getSignature() {
        return signature;
    }
}
