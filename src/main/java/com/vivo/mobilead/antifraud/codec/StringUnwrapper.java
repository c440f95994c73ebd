// Stand-in for the anti-fraud SDK's unwrapper of hidden strings: like the app's decoder stand-ins it
// decodes nothing and hands its input back.
package com.vivo.mobilead.antifraud.codec;

public class StringUnwrapper {

    public static String unwrap(String text) {
        return text;
    }
}
