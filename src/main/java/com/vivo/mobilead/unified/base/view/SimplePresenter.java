/*
 * Builds a dialog that the user cannot cancel, holding the ad's title and two buttons, close (501)
 * and continue (502). Either button dismisses the dialog and then reports its code to the action
 * listener with no action data. Subclasses reuse the content column, the message view and
 * addButton for their own controls, and the show and dismiss listeners are handed to the dialog
 * itself.
 */
package com.vivo.mobilead.unified.base.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ly.emhct.vivo.R;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.RequestConfig;
import com.vivo.mobilead.unified.base.view.overlay.AdPresenter;
import com.vivo.mobilead.unified.base.view.overlay.action.ActionListener;

/** The stay overlay of a reward page: the ad's title, and a choice to close the page (501) or go on watching (502). */
public class SimplePresenter implements AdPresenter<AdModel> {
    protected final Context context;
    protected final Dialog dialog;
    protected final LinearLayout content;
    protected final TextView messageView;
    protected ActionListener actionListener;
    protected AdModel ad;

    public SimplePresenter(Context context) {
        this.context = context;
        this.dialog = new Dialog(context);
        this.content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        messageView = new TextView(context);
        content.addView(messageView);
        // Buttons are added in this order below the message, so close sits above continue.
        addButton(R.string.vivo_reward_close, 501);
        addButton(R.string.vivo_reward_continue, 502);
        dialog.setContentView(content);
        // Back presses and outside taps do not close it, so the user leaves through a button that
        // reports an action.
        dialog.setCancelable(false);
    }

    /**
     * Appends below whatever the column already holds, so the order of calls is the order on
     * screen; the returned button lets a subclass style it.
     */
    protected Button addButton(int textId, final int actionCode) {
        Button button = new Button(context);
        button.setText(textId);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes whether or not an action listener is set.
                dialog.dismiss();
                if (actionListener != null) {
                    actionListener.onAction(actionCode, null, RequestConfig.AdPositionType.DEFAULT);
                }
            }
        });
        content.addView(button);
        return button;
    }

    @Override
    public void setAd(AdModel ad) {
        this.ad = ad;
        // Needs a non-null ad; the stored ad is read later by subclasses, as the countdown overlay
        // does when shown.
        messageView.setText(ad.getTitle());
    }

    @Override
    public void setActionListener(ActionListener listener) {
        this.actionListener = listener;
    }

    @Override
    public void setOnShowListener(DialogInterface.OnShowListener listener) {
        dialog.setOnShowListener(listener);
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
    }

    @Override
    public void show() {
        dialog.show();
    }
}
