package com.vivo.mobilead.unified.base.view.overlay.data;

/** Where on the overlay the user tapped. */
public class ActionData {
    private final int x;
    private final int y;

    public ActionData(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
