/*
 * Encrypts and decrypts strings with a symmetric cipher whose key is derived from a text password,
 * with Base64 wrappers for text transport. toKeyBytes turns the password into a fixed 16-byte
 * array, which encrypt and decrypt use as both the key and the IV. The algorithm and
 * transformation names come from StringDecoder or StringDecryptor at call time. Any failure is
 * printed and becomes null, which the Base64 wrappers turn into an empty string.
 */
package app.asset.crypto;

import android.text.TextUtils;
import android.util.Base64;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {
    public static Charset CHARSET = Charset.forName(StringDecoder.decode(new byte[]{}, 116));

    static {
        // Results are discarded.
        StringDecoder.decode(new byte[]{}, 174);
        StringDecryptor.decryptString(new byte[]{}, 90);
    }

    public static byte[] decrypt(byte[] encryptBytes, String encryptKey) {
        try {
            byte[] keyBytes = toKeyBytes(encryptKey);
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, StringDecoder.decode(new byte[]{}, 252));
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 222));
            cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(keyBytes));

            return cipher.doFinal(encryptBytes);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    /**
     * The key length is always 16 bytes: "abc" gives 'a','b','c' followed by thirteen fill bytes,
     * and a 20-byte key keeps only its first 16. A null key throws here, which encrypt and decrypt
     * catch and turn into null.
     */
    public static byte[] toKeyBytes(String key) {
        byte[] bytes = key.getBytes(CHARSET);
        final byte[] bytes128 = new byte[128 / 8];
        for (int i = 0; i < 128 / 8; i++) {
            if (bytes.length > i) {
                bytes128[i] = bytes[i];
            } else {
                bytes128[i] = KEY_DEFAULT;
            }
        }
        return bytes128;
    }

    public static String encryptToBase64(String str, String encryptKey) {
        String result = "";
        byte[] bytes = encrypt(str, encryptKey);
        if (bytes != null) {
            // NO_WRAP keeps the output on one line, and decryptFromBase64 decodes with the same
            // flag.
            result = new String(Base64.encode(bytes, KEY_FLAG));
        }
        return result;
    }

    public static byte[] encrypt(String str, String encryptKey) {
        try {
            byte[] keyBytes = toKeyBytes(encryptKey);
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, StringDecryptor.decryptString(new byte[]{}, 208));
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 224));
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, new IvParameterSpec(keyBytes));
            return cipher.doFinal(str.getBytes(CHARSET));
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        return null;
    }

    public static String decryptFromBase64(String base64, String encryptKey) {
        // Null or empty input returns "" without reaching the cipher.
        if (TextUtils.isEmpty(base64)) {
            return "";
        }
        byte[] bytes;
        String result = "";
        try {
            // Malformed Base64 throws IllegalArgumentException, which the catch below swallows so
            // the caller gets "".
            bytes = Base64.decode(base64.getBytes(), KEY_FLAG);
            if (bytes != null) {
                byte[] decryptBytes = decrypt(bytes, encryptKey);
                if (decryptBytes != null) {
                    result = new String(decryptBytes);
                }
            }
        } catch (Exception ignored) {
        }
        return result;
    }

    private static final int KEY_FLAG = Base64.NO_WRAP;
    /**
     * Fill byte used by toKeyBytes for passwords shorter than 16 bytes.
     */
    private static final byte KEY_DEFAULT = (byte) 48;
}
