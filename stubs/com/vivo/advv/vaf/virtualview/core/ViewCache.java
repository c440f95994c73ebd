// Stand-in for the view-template engine (a renamed copy of a VirtualView engine) that the vivo ad SDK
// bundles and no registry serves under this name: the members the ad views call, in plain form.
package com.vivo.advv.vaf.virtualview.core;

import java.util.ArrayList;
import java.util.List;

/** Attribute values of template views that are expressions, kept to be filled when data is bound. */
public class ViewCache {
    /** One kept attribute: the view, the attribute key, its expression and the value type. */
    public static class Item {
        public final ViewBase view;
        public final int key;
        public final String expression;
        public final int valueType;

        Item(ViewBase view, int key, String expression, int valueType) {
            this.view = view;
            this.key = key;
            this.expression = expression;
            this.valueType = valueType;
        }
    }

    private final List<Item> items = new ArrayList<>();

    public void put(ViewBase view, int key, String expression, int valueType) {
        items.add(new Item(view, key, expression, valueType));
    }
}
