/*
 * Shows a TipDialog with a caller-given title and message and a single button. showTipDialog looks
 * up the three text views by name and shows the dialog before filling them. It then sizes the
 * window to 80% of the display width and lifts it by 15% of the height. The button calls the
 * confirm listener, if one is set, and then dismisses the dialog.
 */
package com.galdavik.views;

import app.floatmenu.ResourceHelper;
import app.text.decrypt.StringDecryptor;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * A helper class for dialog
 */
public class TipHelper {
    private Context act = null;

    public TipHelper(Context act) {
        this.act = act;
    }

    private TipHelper.OnSweetClickListener mCancelClickListener;
    /**
     * May be null; it is checked before it is called.
     */
    private TipHelper.OnSweetClickListener mConfirmClickListener;

    public void showTip(final String title, final String message) {
    }

    public interface OnSweetClickListener {
        void onClick();
    }

    public TipHelper setCancelClickListener(final TipHelper.OnSweetClickListener mCancelClickListener) {
        this.mCancelClickListener = mCancelClickListener;
        return this;
    }

    public TipHelper setConfirmClickListener(final TipHelper.OnSweetClickListener mConfirmClickListener) {
        this.mConfirmClickListener = mConfirmClickListener;
        return this;
    }

    public void showTipDialog(final String title, final String message) {
        final TipDialog dialog = new TipDialog(act);
        int id = ResourceHelper.getId(act.getApplicationContext(), StringDecryptor.decryptString(new byte[]{},99));
        // These views exist before show because the TipDialog constructor already set the content
        // view.
        final TextView tv_title = (TextView) dialog.findViewById(id);
        id = ResourceHelper.getId(act.getApplicationContext(), StringDecryptor.decryptString(new byte[]{},182));
        final TextView tv_text = (TextView) dialog.findViewById(id);
        id = ResourceHelper.getId(act.getApplicationContext(), StringDecryptor.decryptString(new byte[]{},138));
        final TextView tv_deny = (TextView) dialog.findViewById(id);
        dialog.show();
        tv_title.setText(title);
        tv_text.setHighlightColor(0);
        // LinkMovementMethod makes links clickable only if the message carries spans. A plain
        // String shows as ordinary text.
        tv_text.setMovementMethod(LinkMovementMethod.getInstance());
        tv_text.setText(message);
        final WindowManager windowManager =
                (WindowManager) act.getSystemService(StringDecryptor.decryptString(new byte[]{},107));

        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // For example, a 720x1280 display gives a width of 576 and a y offset of -192.
        lp.width = (int) (display.getWidth() * 0.80);
        lp.y = -(int) (display.getHeight() * 0.15);
        dialog.getWindow().setAttributes(lp);
        // This button runs the confirm listener first and then dismisses the dialog.
        tv_deny.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mConfirmClickListener) {
                    mConfirmClickListener.onClick();
                }
                dialog.dismiss();

            }
        });
    }


}
