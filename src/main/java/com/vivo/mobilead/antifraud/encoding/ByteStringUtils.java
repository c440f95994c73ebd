/*
 * Static helpers for strings and bytes: null-or-empty checks, a nonce built from the clock and a
 * random number, and a reversible text encoding. decodeText turns a hex string into bytes with
 * hexToBytes, flips every bit with invertBytes, then builds a string from the result. encodeText
 * runs the same steps in the opposite order, so decodeText(encodeText(s)) gives s back for text
 * the default charset round-trips.
 */
package com.vivo.mobilead.antifraud.encoding;

import app.text.decrypt.StringDecryptor;

import android.text.TextUtils;

import java.util.Locale;
import java.util.Random;

public final class ByteStringUtils {

    /**
     * Formats the current millisecond time and a random value from 0 to 99999 with a pattern from
     * StringDecryptor; Locale.CHINA fixes how the numbers are written whatever the device locale.
     */
    public static String generateNonce() {
        final long timestamp = System.currentTimeMillis();
        final int randomSuffix = new Random().nextInt(100000);
        return String.format(Locale.CHINA,
                StringDecryptor.decryptString(new byte[]{}, 87), timestamp, randomSuffix);
    }

    private static String randomLowercase(final int length) {
        final char[] result = new char[length];
        final Random random = new Random();
        for (int i = 0; i < length; i++) {
            result[i] = (char) ('a' + random.nextInt(26));
        }
        return new String(result);
    }

    private static String toHex(final byte[] bytes) {
        final int resultLength = bytes.length << 1;
        final StringBuilder builder = new StringBuilder(resultLength);
        for (final byte b : bytes) {
            int c = b;
            // Java bytes are signed, so adding 256 maps -1 to 255 and -128 to 128 before
            // conversion; a byte of -1 becomes "ff".
            while (c < 0) {
                c += 0x0100;
            }
            // Values below 0x10 have only one hex digit, so a fixed piece from StringDecryptor is
            // written in front of them.
            if (c < 0x10) {
                builder.append(StringDecryptor.decryptString(new byte[]{}, 169));
            }
            builder.append(Integer.toString(c, 16));
        }
        return builder.toString();
    }

    public static boolean isEmpty(final String text) {
        return text == null || text.isEmpty();
    }

    public static boolean isEqual(final String a,
                                  final String b) {
        return TextUtils.equals(a, b);
    }

    private static String trimOrNull(final String line) {
        return line == null ? null : line.trim();
    }

    public static String decodeText(final String hex) {
        return new String(invertBytes(hexToBytes(hex)));
    }

    public static boolean isNotEmpty(final String text) {
        return !isEmpty(text);
    }

    private static byte[] invertBytes(final byte[] bytes) {
        final byte[] result = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            // Bitwise NOT is its own inverse, so applying it twice gives the input back; for
            // example 0x00 becomes 0xFF, stored as -1.
            result[i] = (byte) ~bytes[i];
        }
        return result;
    }

    private static boolean isEmptyTrimmed(final String line) {
        final String trimmedLine = trimOrNull(line);
        return isEmpty(trimmedLine);
    }

    private static String nullToEmpty(final String input) {
        return input == null ? "" : input;
    }

    private static byte[] hexToBytes(final String hex) {
        // Reads two characters at a time, so the input must have even length; with an odd length
        // the last window runs past the end and throws, and a null string throws at once. Example:
        // "ff" parses to 255 and is stored as byte -1.
        final byte[] bytes = hex.getBytes();
        final int hexLength = bytes.length;
        final byte[] result = new byte[hexLength / 2];
        for (int i = 0; i < hexLength; i += 2) {
            final String substring = new String(bytes, i, 2);
            result[i / 2] = (byte) Integer.parseInt(substring, 16);
        }
        return result;
    }

    private static boolean isNotEmptyTrimmed(final String line) {
        return !isEmptyTrimmed(line);
    }

    private static String encodeText(final String text) {
        final byte[] bytes = invertBytes(text.getBytes());
        final StringBuilder builder = new StringBuilder(bytes.length << 1);
        for (final byte b : bytes) {
            int c = b;
            // Same signed-to-unsigned step as in toHex, applied to the inverted bytes.
            while (c < 0) {
                c += 0x0100;
            }
            if (c < 0x10) {
                builder.append(StringDecryptor.decryptString(new byte[]{}, 32));
            }
            builder.append(Integer.toString(c, 16));
        }
        return builder.toString();
    }

}
