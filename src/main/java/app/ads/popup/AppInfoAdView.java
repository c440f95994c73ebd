/*
 * Builds the feed card for an app ad. Above the body that NativeFeedView adds, it shows one line
 * with the app's name, company and version, and a row of three tappable links. Each link passes
 * its target to AdData.onViewClick, which counts the tap as a click on the ad.
 */
package app.ads.popup;

import app.ads.core.nativead.popup.NativeFeedView;
import app.ads.nativead.AdData;
import app.ads.nativead.NativeAdData;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ly.emhct.vivo.R;

/**
 * A native ad of an app: the feed card with the app's name, developer and version, and its
 * privacy, permission and introduction links.
 */
public class AppInfoAdView extends NativeFeedView {

    public AppInfoAdView(Context context, NativeAdData adData) {
        super(context, adData);
    }

    @Override
    protected void addBody(LinearLayout body) {
        TextView info = new TextView(getContext());
        // The parts are joined by single spaces, and string concatenation shows a null part as
        // "null".
        info.setText(adData.getAdName() + " " + adData.getAdCompany() + " " + adData.getAdVersion());
        body.addView(info);
        LinearLayout links = new LinearLayout(getContext());
        links.addView(link(R.string.ad_privacy, AdData.ClickType.Target.PRIVACY));
        links.addView(link(R.string.ad_permission, AdData.ClickType.Target.PERMISSION));
        links.addView(link(R.string.ad_introduce, AdData.ClickType.Target.INTRODUCE));
        body.addView(links);
        // The super call comes last, so the base card content appears below the info line and the
        // links.
        super.addBody(body);
    }

    private TextView link(int text, final AdData.ClickType.Target target) {
        TextView view = new TextView(getContext());
        view.setText(text);
        // The LinearLayout is horizontal by default, and this 24-pixel right padding spaces the
        // links apart in that row.
        view.setPadding(0, 0, 24, 0);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adData.onViewClick(target, v);
            }
        });
        return view;
    }
}
