/*
 * The constructor builds the layout: the ad title and a send button that reports feedback and then
 * closes the dialog. The entry recorded through setClickType is read when send is pressed, so it
 * must be set before that. setListener routes show and dismiss to the caller, and the dismiss
 * caused by send reaches it too.
 */
package com.vivo.ad.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ly.emhct.vivo.R;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.util.ReportUtils;

/** The feedback an ad dialog's feedback entries open: sends the chosen entry as the ad's feedback. */
public class FeedbackDialog extends Dialog {
    private final AdModel adModel;
    private final String codeId;
    /**
     * Zero until setClickType is called; sent as the report's type value.
     */
    private int clickType;

    public interface Listener {
        void onShow();

        void dismiss();
    }

    public FeedbackDialog(Context context, AdModel adModel, String codeId) {
        super(context);
        this.adModel = adModel;
        this.codeId = codeId;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setText(adModel.getTitle());
        layout.addView(title);
        Button send = new Button(context);
        send.setText(R.string.ad_feedback_send);
        send.setOnClickListener(v -> {
            // Reads clickType at press time, so a later setClickType changes what the next press
            // sends.
            ReportUtils.reportAd(this.adModel, "feedback", "codeId", this.codeId, "type", String.valueOf(clickType));
            dismiss();
        });
        layout.addView(send);
        setContentView(layout);
    }

    /**
     * The listener is used without a null check, so passing null fails on show; calling again
     * replaces both earlier listeners.
     */
    public void setListener(final Listener listener) {
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                listener.onShow();
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.dismiss();
            }
        });
    }

    /** Which of the dialog's feedback entries was clicked. */
    public void setClickType(int clickType) {
        this.clickType = clickType;
    }
}
