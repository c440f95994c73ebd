package com.vivo.mobilead.nnative.viewcallback;

/** Marks a view of the native ad templates' style 2. */
public interface S2View {
}
