package com.vivo.mobilead.nnative.viewcallback;

/** Marks a view of the native ad templates' style 9. */
public interface S9View {
}
