/*
 * Encrypts text into Base64 cipher text and reverses it, both directions building the key through
 * buildKey and taking the IV from a caller-supplied string. A round trip only recovers the text
 * when both sides pass the same iv and key, and any Base64 or cipher failure propagates to the
 * caller.
 */
package com.vivo.httpdns.util;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.util.Base64;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Symmetric cipher util
 */
public class CipherUtils {
    public static final String CHARSET = null;
    public static final String CIPHER_MODE = null;
    public static final String ALGORITHM = null;
    private static final String DEFAULT_IV = null;
    private static final String DEFAULT_KEY = null;

    /**
     * Decrypts base64 encoded cipher text
     *
     * @param cipherText base64 encoded content
     * @return the plain text
     */
    public static String decrypt(String cipherText, String iv, String key) throws Exception {

        // 1 base64 decode of cipher text
        byte[] decoded = Base64.decode(cipherText, Base64.DEFAULT);

        // 2 build key
        IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes());
        SecretKey secretKey = buildKey(key);

        // 3 decrypt
        Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 121));
        // Throws if the IV or key bytes, taken with the platform default charset, do not fit the
        // chosen cipher.
        cipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec);
        byte[] plainTextBytes = cipher.doFinal(decoded); // 真正解密

        // Decoded with the default charset, matching text.getBytes() in encrypt.
        return new String(plainTextBytes);
    }

    /**
     * Encrypts the text and encodes it in base64
     */
    public static String encrypt(String text, String iv, String key) throws Exception {

        // 1 build key
        IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes());
        SecretKey secretKey = buildKey(key);

        // 2 encrypt
        Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 54));
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec);
        byte[] encryptedBytes = cipher.doFinal(text.getBytes());

        // 3 encodes
        return Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
    }

    public static SecretKey buildKey(String key) throws NoSuchAlgorithmException {

        // 1 build key
        return new SecretKeySpec(key.getBytes(), StringDecryptor.decrypt(new byte[]{}, 234));
    }
}
