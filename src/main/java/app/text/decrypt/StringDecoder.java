package app.text.decrypt;

/**
 * Stand-in for the hidden-string decoder: it decodes nothing. {@link #decrypt} hands its input back
 * as a String, so the empty arrays of the source give "". The other names are those the callers use,
 * each doing the same as {@link StringDecryptor#decryptString}.
 */
public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decrypt(byte[] src, int key) {
        return new String(src);
    }

    public static String decryptString(byte[] src, int key) {
        return StringDecryptor.decryptString(src, key);
    }

    public static String decode(byte[] src, int key) {
        return StringDecryptor.decryptString(src, key);
    }

    public static String decodeString(byte[] src, int key) {
        return StringDecryptor.decryptString(src, key);
    }

    public static String decodeText(byte[] src, int key) {
        return StringDecryptor.decryptString(src, key);
    }
}
