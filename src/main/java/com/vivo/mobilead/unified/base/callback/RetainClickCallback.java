package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.model.AdClickData;

/** A click on a reward page's card: 503 the card, 504 leaving from the stay prompt, 505 the card's button. */
public interface RetainClickCallback {
    void onRetainClick(AdClickData data, int type);
}
