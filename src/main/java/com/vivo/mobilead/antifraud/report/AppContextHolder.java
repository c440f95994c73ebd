package com.vivo.mobilead.antifraud.report;

import android.content.Context;

/** The application context the anti-fraud SDK was started with. */
public class AppContextHolder {
    public static volatile Context context;
}
