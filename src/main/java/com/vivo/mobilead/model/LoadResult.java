package com.vivo.mobilead.model;

import android.graphics.Bitmap;

import java.io.File;

/** What a resource load gave: a bitmap, or the bytes and file, or an error. */
public class LoadResult {
    public Bitmap bitmap;
    public byte[] bytes;
    public File file;
    public VivoAdError error;
}
