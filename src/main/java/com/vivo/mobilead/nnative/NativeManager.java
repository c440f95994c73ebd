package com.vivo.mobilead.nnative;

import android.graphics.Rect;
import android.view.View;

/** Native ad helpers: what a click on an ad view carries about that view. */
public class NativeManager {
    private static volatile NativeManager instance;

    public static NativeManager getInstance() {
        if (instance == null) {
            synchronized (NativeManager.class) {
                if (instance == null) {
                    instance = new NativeManager();
                }
            }
        }
        return instance;
    }

    /** The clicked view's visible area on the screen. */
    public Rect getArea(View view) {
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        return rect;
    }

    /** Whether a click on the view may jump on: the user can see the view. */
    public boolean handlerJump(View view) {
        return view.isShown();
    }
}
