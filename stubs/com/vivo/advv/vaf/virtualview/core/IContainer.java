// Stand-in for the view-template engine (a renamed copy of a VirtualView engine) that the vivo ad SDK
// bundles and no registry serves under this name: the members the ad views call, in plain form.
package com.vivo.advv.vaf.virtualview.core;

/** An Android view that shows a rendered template; the template's root view. */
public interface IContainer {
    ViewBase getVirtualView();
}
