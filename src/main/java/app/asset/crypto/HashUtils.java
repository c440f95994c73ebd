package app.asset.crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** Hex digests of strings (file names of cached images, keys of stored values). */
public class HashUtils {

    public static String digestHex(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(text.hashCode());
        }
    }

    public static String hashHex(String text) {
        return digestHex(text);
    }
}
