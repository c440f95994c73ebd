// Stand-in for the view-template engine (a renamed copy of a VirtualView engine) that the vivo ad SDK
// bundles and no registry serves under this name: the members the ad views call, in plain form.
package com.vivo.advv.vaf.virtualview.loader;

/** Template attribute names are keyed by their string hash, as the engine's built-in attributes are. */
public class StringLoader {

    public int getStringId(String name, boolean careless) {
        return name == null ? 0 : name.hashCode();
    }
}
