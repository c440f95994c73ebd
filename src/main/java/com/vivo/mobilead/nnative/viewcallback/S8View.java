package com.vivo.mobilead.nnative.viewcallback;

/** Marks a view of the native ad templates' style 8. */
public interface S8View {
}
