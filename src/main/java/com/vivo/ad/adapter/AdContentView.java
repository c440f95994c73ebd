/*
 * A Builder gathers the ad, a code id and the dialog listeners. build creates the view and passes
 * the Builder to update, which shows the ad's mark and source. A click then opens an
 * AdTagDialogBuilder dialog with the same ad and listeners. update can be called again to swap in
 * another builder, and a click always uses the latest one.
 */
package com.vivo.ad.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.vivo.ad.dialog.tag.AdTagDialogBuilder;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.AdTagView;

/** The ad mark in an ad dialog's corner: shows the ad's source and mark, and opens the mark's dialog when clicked. */
public class AdContentView extends AdTagView implements View.OnClickListener {
    /**
     * Null until update runs. build always calls update, so any view made through the Builder has
     * this set before any click.
     */
    private Builder builder;

    public static class Builder {
        private final Context context;
        private final AdModel adModel;
        private final String codeId;
        private DialogInterface.OnShowListener showListener;
        private DialogInterface.OnDismissListener dismissListener;

        public Builder(Context context, AdModel adModel, String codeId) {
            this.context = context;
            this.adModel = adModel;
            this.codeId = codeId;
        }

        public Builder setShowListener(DialogInterface.OnShowListener listener) {
            this.showListener = listener;
            return this;
        }

        public Builder setDismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public AdContentView build() {
            AdContentView view = new AdContentView(context);
            view.update(this);
            return view;
        }
    }

    /**
     * Private, so a view can only be created inside this class, through Builder.build, which also
     * fills it.
     */
    private AdContentView(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public void update(Builder builder) {
        this.builder = builder;
        // adModel is not checked, so a null ad throws NullPointerException here.
        setContent(null, builder.adModel.getAdMark(), builder.adModel.getAdSource());
    }

    @Override
    public void onClick(View v) {
        // setListener is overloaded by listener type, so the two calls set the show listener and
        // the dismiss listener separately instead of overwriting each other. The code id is passed
        // as the source append.
        new AdTagDialogBuilder(getContext()).setAd(builder.adModel).setSourceAppend(builder.codeId)
                .setListener(builder.showListener).setListener(builder.dismissListener).show();
    }
}
