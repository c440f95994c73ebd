/*
 * Gathers an installed app's declared components into maps keyed by each component's name, and its
 * meta-data into one bundle. The add methods fill it, and the getters hand back those same maps
 * and that bundle, so callers see and can change the live contents.
 */
package com.vivo.unionsdk;

import android.os.Bundle;

import com.vivo.unionsdk.bootstrap.ActivityComponent;
import com.vivo.unionsdk.bootstrap.ComponentInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * What the installed app declares, read from its package: activities, receivers, services, other
 * named components and its meta-data.
 */
public class AppInfo {
    /**
     * Each map is keyed by getName(). Adding a second component with the same name replaces the
     * first, so each name holds one entry.
     */
    private final Map<String, ActivityComponent> activities = new HashMap<>();
    private final Map<String, ActivityComponent> receivers = new HashMap<>();
    private final Map<String, ComponentInfo> components = new HashMap<>();
    private final Map<String, ComponentInfo> extraComponents = new HashMap<>();
    private final Bundle metaData = new Bundle();

    public void addActivity(ActivityComponent component) {
        activities.put(component.getName(), component);
    }

    public void addReceiver(ActivityComponent component) {
        receivers.put(component.getName(), component);
    }

    public void addService(ComponentInfo component) {
        components.put(component.getName(), component);
    }

    public void addName(ComponentInfo component) {
        extraComponents.put(component.getName(), component);
    }

    /**
     * putAll merges into the existing bundle. A key already present takes the newer value: if two
     * bundles both set key k, the second one's value stays.
     */
    public void addBundle(Bundle meta) {
        metaData.putAll(meta);
    }

    public Map<String, ActivityComponent> getActivities() {
        return activities;
    }

    public Map<String, ActivityComponent> getReceivers() {
        return receivers;
    }

    public Map<String, ComponentInfo> getComponents() {
        return components;
    }

    public Map<String, ComponentInfo> getExtraComponents() {
        return extraComponents;
    }

    public Bundle getMetaData() {
        return metaData;
    }
}
