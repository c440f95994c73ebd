/*
 * Static entry points implemented in native code; the private constructor stops instances being
 * created.
 */
package com.telvirix;

public final class NativeBridge {

    private NativeBridge(){}

    public static native void O0O0O(int level, int tag, int code, String msg);
    public static native void lFYWwDJOACZtKIzV();
    public static native void deliverFirst(String msg);
    public static native void deliverSecond(String msg);
}
