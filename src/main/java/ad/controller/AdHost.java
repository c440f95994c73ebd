/*
 * Contract for a host that supplies an Activity and accepts ad views.
 */
package ad.controller;

import android.app.Activity;
import android.view.View;

public interface AdHost {

    Activity getActivity();

    void addADView(View adView, String topOn);


}
