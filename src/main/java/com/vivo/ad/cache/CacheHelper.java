package com.vivo.ad.cache;

import android.content.Context;

/** The cache info that ad requests carry: the token the system's id provider gave, while it holds. */
public class CacheHelper {

    public static String getCacheInfo(Context context) {
        return TokenCache.getToken(context, null);
    }
}
