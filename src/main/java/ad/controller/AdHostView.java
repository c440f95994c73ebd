/*
 * Narrows AdHost to a view-based host that also exposes a parent ViewGroup.
 */
package ad.controller;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public interface AdHostView extends AdHost {
    @Override
    void addADView(View adView, String adSlot);

    @Override
    Activity getActivity();

    ViewGroup getParent();
}
