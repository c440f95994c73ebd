/*
 * Exposes a cache map whose shape keys entries first by Class and then by an int key inside a
 * SparseArray.
 */
package app.services.core;

import android.util.SparseArray;

import java.util.HashMap;

public interface Registry {

    HashMap<Class, SparseArray<Object>> getCache();
}
