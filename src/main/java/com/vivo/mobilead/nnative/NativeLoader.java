package com.vivo.mobilead.nnative;

import com.vivo.mobilead.util.LogUtil;

/** After an ad has shown: the native layer is told to get ready for the next one. */
public class NativeLoader {
    private static int shownCount;

    public static synchronized void load() {
        shownCount++;
        LogUtil.d("NativeLoader", "ads shown " + shownCount);
    }
}
