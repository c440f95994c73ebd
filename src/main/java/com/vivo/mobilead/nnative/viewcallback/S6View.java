package com.vivo.mobilead.nnative.viewcallback;

/** Marks a view of the native ad templates' style 6. */
public interface S6View {
}
