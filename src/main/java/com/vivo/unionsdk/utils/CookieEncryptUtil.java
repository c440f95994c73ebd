/*
 * Seals the WebView cookies of a URL with AES-GCM under a random key, and stores them in private
 * preferences keyed by openId so that decrypt can give them back later. One preference file holds
 * the Base64 key, the last account id and one Base64 blob per openId. encrypt and decrypt both get
 * their key from key(), which creates and saves the key on first use.
 */
package com.vivo.unionsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.CookieManager;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keeps each account's web cookies encrypted (AES-GCM, a key made on first use) in the SDK's
 * preferences, and the last account signed in, so that its web session can be restored.
 */
public class CookieEncryptUtil {
    private static final String PREFS = "unionsdk_cookie_store";
    private static final String KEY_SECRET = "secret";
    private static final String KEY_LAST_ACCOUNT = "last_account";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static SecretKeySpec key(Context context) {
        SharedPreferences prefs = prefs(context);
        String stored = prefs.getString(KEY_SECRET, null);
        byte[] raw;
        // On first use this makes a 16-byte (AES-128) key and saves it. Later calls decode the
        // stored value, so every blob is sealed and opened with the same key for as long as the
        // preference survives.
        if (stored == null) {
            raw = new byte[16];
            new SecureRandom().nextBytes(raw);
            prefs.edit().putString(KEY_SECRET, Base64.encodeToString(raw, Base64.NO_WRAP)).apply();
        } else {
            raw = Base64.decode(stored, Base64.NO_WRAP);
        }
        return new SecretKeySpec(raw, "AES");
    }

    /** Stores the cookies of {@code cookieUrl} encrypted under {@code openId}; true when stored. */
    public static boolean encrypt(Context context, String openId, String cookieUrl) throws Exception {
        String cookies = CookieManager.getInstance().getCookie(cookieUrl);
        if (TextUtils.isEmpty(cookies)) {
            return false;
        }
        // Each encryption gets a fresh 12-byte IV, because GCM must never reuse an IV under the
        // same key.
        byte[] iv = new byte[12];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key(context), new GCMParameterSpec(128, iv));
        byte[] sealed = cipher.doFinal(cookies.getBytes(StandardCharsets.UTF_8));
        // The stored blob is the IV followed by the ciphertext and its 16-byte tag. For example,
        // 40 bytes of cookies become 12 + 40 + 16 = 68 bytes before Base64.
        byte[] out = new byte[iv.length + sealed.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(sealed, 0, out, iv.length, sealed.length);
        prefs(context).edit().putString(openId, Base64.encodeToString(out, Base64.NO_WRAP)).apply();
        return true;
    }

    /** The cookies stored for {@code openId}; "" when none. */
    public static String decrypt(Context context, String openId) throws Exception {
        String stored = prefs(context).getString(openId, null);
        if (stored == null) {
            return "";
        }
        byte[] in = Base64.decode(stored, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // The first 12 bytes are read as the IV and the rest is decrypted. If the blob was sealed
        // under a different key or has been altered, the tag check fails and doFinal throws
        // instead of returning text.
        cipher.init(Cipher.DECRYPT_MODE, key(context), new GCMParameterSpec(128, in, 0, 12));
        return new String(cipher.doFinal(in, 12, in.length - 12), StandardCharsets.UTF_8);
    }

    public static String getLastAccount(Context context) {
        return prefs(context).getString(KEY_LAST_ACCOUNT, "");
    }

    public static void updateLastAccount(Context context, String openId) {
        prefs(context).edit().putString(KEY_LAST_ACCOUNT, openId).apply();
    }
}
