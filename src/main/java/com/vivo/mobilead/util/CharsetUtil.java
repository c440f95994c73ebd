package com.vivo.mobilead.util;

import java.util.regex.Pattern;

/** Checks on the characters of a text. */
public class CharsetUtil {
    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");

    public static boolean containsChinese(String text) {
        return text != null && CHINESE.matcher(text).find();
    }
}
