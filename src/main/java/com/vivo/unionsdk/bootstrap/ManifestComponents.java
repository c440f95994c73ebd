package com.vivo.unionsdk.bootstrap;

import java.util.ArrayList;

/**
 * What the SDK's expected-manifest asset asks of the app: the activities and components it must
 * declare, the meta-data it must carry, and the activities, receivers, components and resource
 * names that conflict with the SDK.
 */
public class ManifestComponents {
    private final ArrayList<ActivityComponent> requiredActivities = new ArrayList<>();
    private final ArrayList<ActivityComponent> conflictingActivities = new ArrayList<>();
    private final ArrayList<ActivityComponent> conflictingReceivers = new ArrayList<>();
    private final ArrayList<ComponentInfo> requiredComponents = new ArrayList<>();
    private final ArrayList<ComponentInfo> conflictingComponents = new ArrayList<>();
    private final ArrayList<MetaEntry> metaEntries = new ArrayList<>();
    private final ArrayList<String> firstConflictingResources = new ArrayList<>();
    private final ArrayList<String> secondConflictingResources = new ArrayList<>();
    private final ArrayList<String> thirdConflictingResources = new ArrayList<>();

    /** A component the app must declare: an activity, a meta-data entry or another component. */
    public void addComponent(ComponentInfo component) {
        if (component instanceof MetaEntry) {
            metaEntries.add((MetaEntry) component);
        } else if (component instanceof ActivityComponent) {
            requiredActivities.add((ActivityComponent) component);
        } else {
            conflictingComponents.add(component);
        }
    }

    /** A resource name of the first kind that must not be in the app. */
    public void addComponent(String resourceName) {
        firstConflictingResources.add(resourceName);
    }

    /** A component the app must declare, or an activity that must not be exported. */
    public void addService(ComponentInfo component) {
        if (component instanceof ActivityComponent) {
            conflictingActivities.add((ActivityComponent) component);
        } else {
            requiredComponents.add(component);
        }
    }

    /** A resource name of the second kind that must not be in the app. */
    public void addService(String resourceName) {
        secondConflictingResources.add(resourceName);
    }

    /** A receiver that conflicts with the SDK's. */
    public void addActivity(ActivityComponent receiver) {
        conflictingReceivers.add(receiver);
    }

    /** A resource name of the third kind that must not be in the app. */
    public void addActivity(String resourceName) {
        thirdConflictingResources.add(resourceName);
    }

    public ArrayList<ActivityComponent> getRequiredActivities() {
        return requiredActivities;
    }

    public ArrayList<ActivityComponent> getConflictingActivities() {
        return conflictingActivities;
    }

    public ArrayList<ActivityComponent> getConflictingReceivers() {
        return conflictingReceivers;
    }

    public ArrayList<ComponentInfo> getRequiredComponents() {
        return requiredComponents;
    }

    public ArrayList<ComponentInfo> getConflictingComponents() {
        return conflictingComponents;
    }

    public ArrayList<MetaEntry> getMetaEntries() {
        return metaEntries;
    }

    public ArrayList<String> getFirstConflictingResources() {
        return firstConflictingResources;
    }

    public ArrayList<String> getSecondConflictingResources() {
        return secondConflictingResources;
    }

    public ArrayList<String> getThirdConflictingResources() {
        return thirdConflictingResources;
    }
}
