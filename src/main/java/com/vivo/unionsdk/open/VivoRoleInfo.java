/*
 * Holds a game role's id, level, name and server area as final strings fixed in the constructor;
 * toString is the only member that reads them back.
 */
package com.vivo.unionsdk.open;

/**
 * The player's game role as reported to the union SDK.
 */
public class VivoRoleInfo {
    private final String roleId;
    private final String roleLevel;
    private final String roleName;
    private final String serviceAreaId;
    private final String serviceAreaName;

    public VivoRoleInfo(String roleId, String roleLevel, String roleName, String serviceAreaId, String serviceAreaName) {
        this.roleId = roleId;
        this.roleLevel = roleLevel;
        this.roleName = roleName;
        this.serviceAreaId = serviceAreaId;
        this.serviceAreaName = serviceAreaName;
    }

    @Override
    public String toString() {
        // VivoUnionSDK.reportRoleInfo builds its log line from this text, so every field appears
        // in that debug output.
        return "VivoRoleInfo{roleId='" + roleId + "', roleLevel='" + roleLevel + "', roleName='" + roleName
                + "', serviceAreaId='" + serviceAreaId + "', serviceAreaName='" + serviceAreaName + "'}";
    }
}
