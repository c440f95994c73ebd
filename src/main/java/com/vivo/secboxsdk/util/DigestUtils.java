/*
 * Hashing and small checking helpers. fileDigest streams a regular file through a MessageDigest in
 * 20480-byte chunks, and bytesDigest hashes an in-memory array. Both pass the raw digest to toHex,
 * which builds an upper-case hexadecimal string. Failures are logged through SecBoxLog and
 * returned as an empty string instead of being thrown. getClassPathEntries reads the class
 * loader's toString text from a marker onward, strips two patterns and splits what is left into
 * entries.
 */
package com.vivo.secboxsdk.util;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtils {
    /**
     * Returns null when the class has no class loader or when the marker is not in the loader's
     * text. The result depends entirely on how that loader formats its toString.
     */
    public static String[] getClassPathEntries() {
        ClassLoader classLoader = DigestUtils.class.getClassLoader();
        if (classLoader == null) {
            return null;
        }
        String untrusted = classLoader.toString();
        // The substring starts at the marker itself, so the marker text is still present when
        // replace and replaceAll clean the string.
        int begin = untrusted.indexOf(StringDecryptor.decryptString(new byte[]{}, 112));
        if (begin == -1) {
            return null;
        }
        // replace removes a literal string, but replaceAll and the split below treat their
        // arguments as regular expressions.
        String jars = untrusted.substring(begin).replace(StringDecoder.decryptString(new byte[]{}, 34), "").replaceAll(StringDecoder.decryptString(new byte[]{}, 254), "");
        return jars.split(StringDecoder.decryptString(new byte[]{}, 235));
    }

    public static boolean isEmptyString(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isEmptyBytes(byte[] bytes) {
        return bytes == null || bytes.length == 0;
    }

    /**
     * Masking with 255 maps negative bytes to 0..255, so -1 becomes 255 and then "ff". A value
     * below 16, such as 10, yields one character ("a"), so the padding string is appended before
     * it. The whole result is upper-cased at the end, turning "ff" into "FF".
     */
    private static String toHex(byte[] bts) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bts.length; i++) {
            String tmp = Integer.toHexString(bts[i] & 255);
            if (tmp.length() == 1) {
                sb.append(StringDecryptor.decryptString(new byte[]{}, 220));
            }
            sb.append(tmp);
        }
        return sb.toString().toUpperCase();
    }

    /**
     * Returns "" for a path that is not a regular file, such as a directory or a missing file. A
     * null file throws.
     */
    public static String fileDigest(File file) {
        if (!file.isFile()) {
            return "";
        }
        byte[] buffer = new byte[20480];
        MessageDigest digest = null;
        FileInputStream in = null;
        try {
            try {
                // An unknown algorithm name throws NoSuchAlgorithmException, which lands in the
                // catch below and yields "".
                digest = MessageDigest.getInstance(StringDecryptor.decryptString(new byte[]{}, 149));
                in = new FileInputStream(file);
                while (true) {
                    // Only the len bytes actually read are hashed, because the last chunk usually
                    // fills only part of the buffer.
                    int len = in.read(buffer);
                    if (len == -1) {
                        break;
                    }
                    digest.update(buffer, 0, len);
                }
            } catch (Exception e) {
                // This failure path closes the stream itself and returns before the normal close.
                // in is still null if getInstance or the stream constructor failed.
                SecBoxLog.errorWithThrowable(StringDecryptor.decryptString(new byte[]{}, 18), StringDecryptor.decryptString(new byte[]{}, 199) + e.getMessage(), e);
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ex) {
                        SecBoxLog.errorWithThrowable(StringDecoder.decryptString(new byte[]{}, 64), StringDecryptor.decryptString(new byte[]{}, 225) + ex.getMessage(), ex);
                    }
                }
                return "";
            }
            // On success the stream is closed before the digest is finished. A failed close is
            // only logged, and the hash is still returned.
            try {
                in.close();
            } catch (IOException ex2) {
                SecBoxLog.errorWithThrowable(StringDecoder.decryptString(new byte[]{}, 59), StringDecryptor.decryptString(new byte[]{}, 107) + ex2.getMessage(), ex2);
            }
            return toHex(digest.digest());
        } catch (Throwable th) {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ex3) {
                    SecBoxLog.errorWithThrowable(StringDecryptor.decryptString(new byte[]{}, 118), StringDecryptor.decryptString(new byte[]{}, 77) + ex3.getMessage(), ex3);
                }
            }
            throw th;
        }
    }

    /**
     * A fresh MessageDigest is created per call, so calls share no state. A null input makes
     * update throw, which the Exception branch turns into "". An empty array yields the digest of
     * zero bytes.
     */
    public static String bytesDigest(byte[] input) {
        try {
            MessageDigest digest = MessageDigest.getInstance(StringDecoder.decryptString(new byte[]{}, 87));
            digest.update(input);
            return toHex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            SecBoxLog.errorWithThrowable(StringDecryptor.decryptString(new byte[]{}, 50), StringDecryptor.decryptString(new byte[]{}, 4) + e.getMessage(), e);
            return "";
        } catch (Exception e2) {
            SecBoxLog.errorWithThrowable(StringDecryptor.decryptString(new byte[]{}, 181), StringDecryptor.decryptString(new byte[]{}, 51) + e2.getMessage(), e2);
            return "";
        }
    }
}
