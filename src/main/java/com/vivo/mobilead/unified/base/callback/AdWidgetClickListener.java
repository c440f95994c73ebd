package com.vivo.mobilead.unified.base.callback;

import android.view.View;

import com.vivo.mobilead.model.AdClickData;

/** Gets the clicks of an ad's views, with where they landed. */
public interface AdWidgetClickListener {
    void onClick(View view, AdClickData clickData);

    /** The same click under the name some of the SDK's views call. */
    default void onWidgetClick(View view, AdClickData clickData) {
        onClick(view, clickData);
    }
}
