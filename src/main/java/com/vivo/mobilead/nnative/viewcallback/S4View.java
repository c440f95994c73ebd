package com.vivo.mobilead.nnative.viewcallback;

/** Marks a view of the native ad templates' style 4. */
public interface S4View {
}
