package com.vivo.ad.view;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdClickData;

/** Gets the clicks of an ad card: on the card or icon, and on its action button; area tells which part. */
public interface AdClickListener {
    void onAdClick(AdModel adModel, AdClickData clickData, int area);

    void onButtonClick(AdModel adModel, AdClickData clickData, int area);
}
