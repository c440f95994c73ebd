package com.vivo.mobilead.nnative.viewcallback;

/** Marks a view of the native ad templates' style 7. */
public interface S7View {
}
