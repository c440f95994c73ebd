package app.text.decrypt;

/** Stand-in for the hidden-string Base64 step: it decodes nothing and hands its input back. */
public final class Base64Decoder {

    private Base64Decoder() {
    }

    public static byte[] decode(byte[] src, int flags) {
        return src;
    }
}
