package com.vivo.mobilead.model;

/** Where and how an ad view was clicked. */
public class AdClickData {
    public int rawX;
    public int rawY;
    public int x;
    public int y;
}
