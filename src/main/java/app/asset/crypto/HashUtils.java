package app.asset.crypto;

import java.security.MessageDigest;

/**
 * Hex digests of strings, used to name files after their source (asset, slot, image URL).
 */
public class HashUtils {

    /** The MD5 digest of {@code text} as lower-case hex, or "" when it cannot be made. */
    public static String digestHex(String text) {
        try {
            return digestHex(text.getBytes("UTF-8"));
        } catch (Exception e) {
            return "";
        }
    }

    /** The MD5 digest of {@code bytes} as lower-case hex, or "" when it cannot be made. */
    public static String digestHex(byte[] bytes) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String hashHex(String text) {
        return digestHex(text);
    }
}
