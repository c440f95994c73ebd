/*
 * Resolves resource names to ids at run time: each method fixes one resource type string and hands
 * the name to SystemUtils.getResourceId, so callers can name resources as plain strings.
 */
package app.floatmenu;

import app.asset.crypto.SystemUtils;

import android.content.Context;

/**
 * Looks up the app's resources by name; 0 when no resource of that name and type exists.
 */
public class ResourceHelper {

    /**
     * Uses the type "id", the type of view ids; as the class comment gives, an unknown name yields
     * 0.
     */
    public static int getId(Context context, String name) {
        return SystemUtils.getResourceId(context, name, "id");
    }

    public static int getDrawableId(Context context, String name) {
        return SystemUtils.getResourceId(context, name, "drawable");
    }

    public static int getLayoutId(Context context, String name) {
        return SystemUtils.getResourceId(context, name, "layout");
    }

    public static int getStyleId(Context context, String name) {
        return SystemUtils.getResourceId(context, name, "style");
    }

    public static int getColorId(Context context, String name) {
        return SystemUtils.getResourceId(context, name, "color");
    }

    public static int getStringId(Context context, String name) {
        return SystemUtils.getResourceId(context, name, "string");
    }
}
