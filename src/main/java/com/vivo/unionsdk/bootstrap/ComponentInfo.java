package com.vivo.unionsdk.bootstrap;

/**
 * A manifest component (activity, receiver, service) by its class name.
 */
public class ComponentInfo {
    private final String name;

    public ComponentInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
