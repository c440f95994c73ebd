package com.vivo.mobilead.util;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;

import java.util.Arrays;

/** Records how an ad card was laid out when it was first drawn: its title, button and card bounds. */
public class ViewReportUtils {
    private static final String TAG = "ViewReportUtils";

    public static void reportViewInfo(Context context, AdModel adModel, TextView titleView, String title, View button, View card) {
        if (adModel == null) {
            return;
        }
        LogUtil.i(TAG, adModel.getAdId() + " " + title + " title " + Arrays.toString(SystemUtil.getViewLocation(titleView))
                + " button " + Arrays.toString(SystemUtil.getViewLocation(button))
                + " card " + Arrays.toString(SystemUtil.getViewSize(card)));
    }
}
