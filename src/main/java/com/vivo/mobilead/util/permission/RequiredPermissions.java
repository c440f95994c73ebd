/*
 * Permission names checkPermissions requires in the manifest; this array is empty.
 */
package com.vivo.mobilead.util.permission;

public class RequiredPermissions {
    public static final String[] REQUIRED_PERMISSIONS = new String[]{};
}
