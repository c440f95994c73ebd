/*
 * Four mutable edge insets, each 0 until its setter runs; values are stored as given with no
 * bounds check.
 */
package com.vivo.ad.model;

/** A template view's padding in pixels. */
public class Padding {
    /**
     * Kept as floats, so fractional pixel values survive without rounding to whole pixels.
     */
    private float left;
    private float top;
    private float right;
    private float bottom;

    public void setLeft(float left) {
        this.left = left;
    }

    public void setTop(float top) {
        this.top = top;
    }

    public void setRight(float right) {
        this.right = right;
    }

    public void setBottom(float bottom) {
        this.bottom = bottom;
    }

    public float getLeft() {
        return left;
    }

    public float getTop() {
        return top;
    }

    public float getRight() {
        return right;
    }

    public float getBottom() {
        return bottom;
    }
}
