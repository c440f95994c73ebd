package com.vivo.mobilead.nnative.viewcallback;

/** Marks a view of the native ad templates' style 3. */
public interface S3View {
}
