/*
 * Keeps one lazily created instance per concrete subclass in a static map keyed by its Class
 * object, so repeated getInstance calls for a class return the same object.
 */
package app.registry;

import java.util.HashMap;
import java.util.Map;

public abstract class InstanceRegistry {

    public static final class InstanceMap {

        public static Map<Class<? extends InstanceRegistry>, InstanceRegistry> instances = new HashMap<>();

        public static Map getInstances() {
            return instances;
        }
    }

    /**
     * Synchronized on the class, so concurrent first calls create one instance. Creation needs an
     * accessible no-argument constructor; if reflection fails the error is printed, null is
     * returned and nothing is cached, so the next call tries again.
     */
    public static synchronized <E extends InstanceRegistry> InstanceRegistry getInstance(Class<E> cls) {
        InstanceRegistry instance;
        if (InstanceMap.getInstances().containsKey(cls)) {
            return (InstanceRegistry) InstanceMap.getInstances().get(cls);
        }
        try {
            instance = cls.newInstance();
            InstanceMap.getInstances().put(cls, instance);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            instance = null;
        } catch (InstantiationException e2) {
            e2.printStackTrace();
            instance = null;
        }
        return instance;
    }
}
