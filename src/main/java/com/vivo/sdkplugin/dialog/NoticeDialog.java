/*
 * Shows a blocking notice: when the BaseDialog host calls showDialog, a TipDialog is built from
 * one entry of the params map and shown. The tip uses the TIP style of DialogLayout, ignores the
 * back key and is not closed by touching outside, so its single right button, which ends the
 * current process, is its only exit. shouldIntercept always returns true, and onShow only adds a
 * log line.
 */
package com.vivo.sdkplugin.dialog;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.vivo.unionsdk.ui.BaseDialog;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

public class NoticeDialog extends BaseDialog {

    public NoticeDialog(Activity activity, Map<String, String> params) {
        super(activity, params);
    }

    @Override
    public int getDialogType() {
        // Same type value that PayDialog returns.
        return 1;
    }

    @Override
    public void onShow() {
        super.onShow();
        LOG.d(StringDecryptor.decryptString(new byte[]{}, 146), StringDecryptor.decryptString(new byte[]{}, 80));
    }

    @Override
    public void onHide() {
        super.onHide();
    }

    @Override
    public void showDialog() {
        super.showDialog();
        // May be null or empty; TipDialog then swaps in a default text.
        final String message = params.get(StringDecoder.decodeString(new byte[]{}, 15));
        (new TipDialog(activity, message)).show();
    }

    @Override
    public boolean shouldIntercept() {
        LOG.d(StringDecoder.decodeString(new byte[]{}, 213), StringDecryptor.decryptString(new byte[]{}, 203));
        return true;
    }

    public static class TipDialog extends MessageDialog {
        public String message;

        /**
         * setupViews runs only after super(context) has built and bound the views through the
         * overridden initContainer, so the setters find them.
         */
        public TipDialog(Context context, String message) {
            super(context);
            this.message = message;
            setupViews();
        }

        @Override
        public void onBackPressed() {
        }

        @Override
        public void initContainer() {
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
            DialogLayout messageLayout = new DialogLayout(context, DialogLayout.Style.TIP);
            setContentView(messageLayout, messageLayout.getDefaultLayoutParams());
            container = messageLayout;
        }

        public void setupViews() {
            setTitleText(StringDecoder.decodeString(new byte[]{}, 197));
            if (TextUtils.isEmpty(message))
                message = StringDecoder.decodeString(new byte[]{}, 57);
            setContentText(message);
            View contentText = getContentView();
            if (contentText instanceof TextView) {
                // Converts 16 dp to pixels for the screen density, e.g. 32 px at density 2.0.
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
                // Sets only the left padding; top, right and bottom become 0.
                contentText.setPadding(padding, 0, 0, 0);
            }
            setRightButtonText(StringDecoder.decodeString(new byte[]{}, 141)).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The only action offered: ends the process rather than closing the dialog.
                    Helpers.killCurrentProcess();
                }
            });
        }
    }
}
