package app.asset.crypto;

import android.util.Base64;

/**
 * Base64 for configuration text.
 */
public class Base64Codec {

    /** Decodes Base64 text; throws IllegalArgumentException when the text is not Base64. */
    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
