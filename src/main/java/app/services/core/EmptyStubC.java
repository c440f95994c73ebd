/*
 * Builds one registry from each class that ClassListHolder lists, when INSTANCE is created, and
 * answers lookups by scanning those registries in list order. A class that cannot be instantiated
 * or cast is logged and left out, so lookups never see it.
 */
package app.services.core;

import android.util.SparseArray;

import com.config.holder.ClassListHolder;

import java.util.ArrayList;
import java.util.List;

import app.asset.crypto.Logger;

/**
 * Finds the implementation registered for a bridge interface in the registries that
 * {@link ClassListHolder} names; null when none is registered.
 */
public final class EmptyStubC {

    public static final EmptyStubC INSTANCE = new EmptyStubC();

    private final List<Registry> registries = new ArrayList<>();

    private EmptyStubC() {
        for (Class clazz : new ClassListHolder().clzz) {
            try {
                registries.add((Registry) clazz.newInstance());
            } catch (Exception e) {
                Logger.logDebugWithThrowable(EmptyStubC.class.getSimpleName(), clazz.getName(), e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T get(Class<T> clazz) {
        for (Registry registry : registries) {
            SparseArray<Object> byType = registry.getCache().get(clazz);
            // Only the entry under key 0 counts, and the first registry with a non-null one wins,
            // so list order settles duplicates.
            if (byType != null && byType.get(0) != null) {
                return (T) byType.get(0);
            }
        }
        return null;
    }
}
