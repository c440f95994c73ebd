package com.vivo.mobilead.nnative.viewcallback;

/** Marks a view of the native ad templates' style 1. */
public interface S1View {
}
