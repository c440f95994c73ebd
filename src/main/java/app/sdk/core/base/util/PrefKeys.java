package app.sdk.core.base.util;

/**
 * Store keys of the attribution ids. Their texts are hidden strings whose bytes are not in the
 * source, so each is "".
 */
public class PrefKeys {

    public static final String fifthString = "";
    public static final String sixthString = "";
    public static final String seventhString = "";
}
