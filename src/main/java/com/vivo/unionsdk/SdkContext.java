package com.vivo.unionsdk;

import android.content.Context;

/**
 * The application context the union SDK's client was initialised with.
 */
public class SdkContext {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() == null ? ctx : ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
