package app.text.constants;

/**
 * Fixed texts of the app. The default channel's text is a hidden string whose bytes are not in
 * the source, so it is "".
 */
public class StringConstants {

    public static String decodedText = "";
}
