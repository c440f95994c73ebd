package com.vivo.mobilead.nnative.viewcallback;

/** Marks a view of the native ad templates' style 14. */
public interface S14View {
}
