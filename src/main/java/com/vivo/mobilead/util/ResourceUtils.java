package com.vivo.mobilead.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** The SDK's drawables, looked up by name in the app's resources. */
public class ResourceUtils {

    public static Drawable getDrawable(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        if (id == 0) {
            return null;
        }
        return context.getResources().getDrawable(id, context.getTheme());
    }
}
