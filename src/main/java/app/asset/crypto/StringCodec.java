package app.asset.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Decodes the Base64 text of configuration data and server answers; text that is not Base64 is
 * handed back as it is.
 */
public class StringCodec {

    public static String decrypt(String text) {
        if (text == null) {
            return null;
        }
        try {
            return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }
}
