/*
 * Computes a message digest of a string's bytes and returns it as lowercase hexadecimal text, two
 * characters per digest byte. The algorithm name comes from StringDecryptor.decryptString.
 */
package com.vivo.mobilead.net;

import app.text.decrypt.StringDecryptor;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtils {
    public static final String toHexDigest(String text) throws NoSuchAlgorithmException {
        final char[] hex = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B',
                'C', 'D', 'E', 'F'};
        try {
            // getBytes() with no argument uses the platform default charset, so the same text can
            // hash differently on platforms with different defaults.
            final byte[] btInput = text.getBytes();
            final MessageDigest mdInst = MessageDigest.getInstance(StringDecryptor.decryptString(new byte[]{121, 89, 50, 52, 10,}, 132));
            mdInst.update(btInput);
            final byte[] md = mdInst.digest();
            final int j = md.length;
            final char[] str = new char[j * 2];
            int k = 0;
            for (final byte byte0 : md) {
                // The byte is sign-extended to an int before the shift and mask, which leaves only
                // the high nibble: 0xA5 (-91) becomes 0xFFFFFFA5, then 0x0FFFFFFA, then 0xA,
                // giving 'A'.
                str[k++] = hex[byte0 >>> 4 & 0xf];
                str[k++] = hex[byte0 & 0xf];
            }
            return new String(str).toLowerCase();
        } catch (final Exception e) {
            throw e;
        }
    }
}
