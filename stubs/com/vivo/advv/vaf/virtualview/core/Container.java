// Stand-in for the view-template engine (a renamed copy of a VirtualView engine) that the vivo ad SDK
// bundles and no registry serves under this name: the members the ad views call, in plain form.
package com.vivo.advv.vaf.virtualview.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.event.EventData;

/** Shows a rendered template; a tap on it, when its root view is clickable, is a click event (type 0) of the engine. */
public class Container extends FrameLayout implements IContainer {
    private final VafContext vafContext;
    private final ViewBase root;

    public Container(Context context, VafContext vafContext, ViewBase root) {
        super(context);
        this.vafContext = vafContext;
        this.root = root;
        if (root instanceof NativeViewBase && ((NativeViewBase) root).getNativeView() != null) {
            addView(((NativeViewBase) root).getNativeView());
        }
    }

    @Override
    public ViewBase getVirtualView() {
        return root;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && root.isClickable()) {
            return vafContext.getEventManager().emitEvent(0, new EventData(root, this, this,
                    (int) event.getRawX(), (int) event.getRawY(), (int) event.getX(), (int) event.getY()));
        }
        return root.isClickable() || super.onTouchEvent(event);
    }
}
