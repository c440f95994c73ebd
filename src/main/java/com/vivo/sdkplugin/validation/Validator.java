/*
 * Static checks of a signature string against fixed regular expressions; each pattern is compiled
 * again on every call.
 */
package com.vivo.sdkplugin.validation;

import app.text.decrypt.StringDecryptor;
import app.text.decrypt.StringDecoder;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class Validator {

    // Must contain the marker and match the whole pattern
    public static boolean isValid(String signature) {
        // Null or empty input returns false before any matching is tried.
        if (!TextUtils.isEmpty(signature) && signature.contains(StringDecryptor.decryptString(new byte[]{}, 30))) {
            Pattern pattern = Pattern.compile(StringDecoder.decodeString(new byte[]{}, 129));
            return pattern.matcher(signature).matches();
        }
        return false;
    }

    public static boolean isValidFormat(String signature) {
        Pattern pattern = Pattern.compile(StringDecryptor.decryptString(new byte[]{}, 248));
        // There is no empty check here, so a null signature makes Pattern.matcher throw
        // NullPointerException.
        return pattern.matcher(signature).matches();
    }
}
