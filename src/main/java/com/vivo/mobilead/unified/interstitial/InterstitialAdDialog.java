/*
 * Fills the base ad dialog for an interstitial. Its content is a touch-tracking container holding
 * the ad's title, and the container's clicks go to the base class's action callback. The root
 * layout then becomes the dialog's content.
 */
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.widget.TextView;

import com.vivo.ad.dialog.BaseAdDialog;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.clickable.TouchTrackingClickView;

/** The interstitial's dialog: the ad's title in the touch container, whose clicks go to the click listener. */
public class InterstitialAdDialog extends BaseAdDialog {

    public InterstitialAdDialog(Activity activity, AdModel adModel, String codeId, AdWidgetClickListener clickListener) {
        // The app info is read from the ad, so adModel must not be null; the remaining base
        // arguments are null or 0.
        super(activity, adModel, adModel.getAppInfo(), null, codeId, clickListener, null, 0);
    }

    @Override
    public void initContent() {
        touchContainer = new TouchTrackingClickView(getContext());
        touchContainer.setOnADWidgetClickListener(actionCallback);
        TextView title = new TextView(getContext());
        title.setText(adModel.getTitle());
        touchContainer.addView(title);
        contentLayout.addView(touchContainer);
    }

    @Override
    public void initViews() {
        setContentView(rootLayout);
    }
}
