// Stand-in for the view-template engine (a renamed copy of a VirtualView engine) that the vivo ad SDK
// bundles and no registry serves under this name: the members the ad views call, in plain form.
package com.vivo.advv.vaf.virtualview.Helper;

/** Gravity in right-to-left layouts: left (1) and right (2) swap. */
public class RtlHelper {

    public static int resolveRtlGravity(int gravity) {
        int horizontal = gravity & 3;
        if (horizontal == 1 || horizontal == 2) {
            return (gravity & ~3) | (3 - horizontal);
        }
        return gravity;
    }
}
