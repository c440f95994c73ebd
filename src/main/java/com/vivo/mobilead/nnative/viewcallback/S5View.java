package com.vivo.mobilead.nnative.viewcallback;

/** Marks a view of the native ad templates' style 5. */
public interface S5View {
}
