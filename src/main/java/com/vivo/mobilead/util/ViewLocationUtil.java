package com.vivo.mobilead.util;

import android.view.View;

/** A view's bounds on the screen: left, top, right, bottom. */
public class ViewLocationUtil {

    public static int[] getLocation(View view) {
        int[] xy = new int[2];
        view.getLocationOnScreen(xy);
        return new int[]{xy[0], xy[1], xy[0] + view.getWidth(), xy[1] + view.getHeight()};
    }
}
