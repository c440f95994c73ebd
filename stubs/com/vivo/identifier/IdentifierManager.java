// Stand-in for the phone maker's system id service (OAID/VAID/AAID provider), which only exists on
// the maker's phones: this host has none, so it reports itself unsupported and gives no ids.
package com.vivo.identifier;

import android.content.Context;

public class IdentifierManager {
    public static String getOAID(Context context) {
        return null;
    }

    public static String getVAID(Context context) {
        return null;
    }

    public static String getAAID(Context context) {
        return null;
    }
}
