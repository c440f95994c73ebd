/*
 * Routes a payment verification step to one of two MessageDialog screens and reports the outcome
 * to AuthManager. showDialog reads a type from params: one value opens BrowserDialog, another
 * opens PayConfirmDialog, and any other value reports a cancel and fails verification with code
 * 107. Each button handler ends in onVerifySuccess or onVerifyFailed with a code, and any cancel
 * of the shown dialog also runs reportCancel through the listener set in showDialog. The dialog
 * field is shared with onShow, which clears its click flag when the host is shown again.
 */
package com.vivo.sdkplugin.dialog;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.vivo.sdkplugin.callback.PluginPayListener;
import com.vivo.sdkplugin.command.PayCommand;
import com.vivo.unionsdk.account.AuthManager;
import com.vivo.unionsdk.account.SdkManager;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.ui.BaseDialog;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

public class PayDialog extends BaseDialog {

    private MessageDialog dialog;

    public PayDialog(Activity activity, Map<String, String> params) {
        super(activity, params);
    }

    @Override
    public int getDialogType() {
        return 1;
    }

    @Override
    public void onShow() {
        super.onShow();
        LOG.d(StringDecoder.decodeString(new byte[]{}, 56), StringDecryptor.decryptString(new byte[]{}, 74));
        // Lets the BrowserDialog button work again after the user returns to the host window.
        if (dialog != null)
            dialog.resetClicked();

        // TextUtils.equals tolerates a missing key; only a matching value reports a cancel and
        // fails verification with code 102.
        if (TextUtils.equals(params.get(StringDecryptor.decryptString(new byte[]{}, 176)), StringDecoder.decodeString(new byte[]{}, 3))) {
            reportCancel();
            AuthManager.getInstance().onVerifyFailed(102);
        }
    }

    @Override
    public void showDialog() {
        super.showDialog();
        String type = params.get(StringDecoder.decodeString(new byte[]{}, 27));
        LOG.d(StringDecryptor.decryptString(new byte[]{}, 93), StringDecryptor.decryptString(new byte[]{}, 96) + type);
        // the type is matched by hash code first, then by value
        String typeKey = String.valueOf(type);
        // String.valueOf turns a missing type into the text "null", so hashCode is never called on
        // a null reference.
        int hashCode = typeKey.hashCode();
        if (hashCode == 49 && typeKey.equals(StringDecoder.decodeString(new byte[]{}, 54))) {
            PayReporter.reportEvent(activity, StringDecryptor.decryptString(new byte[]{}, 173));
            // Stored in the field so onShow can later reset its click flag.
            dialog = new BrowserDialog(activity);
        } else if (hashCode == 50 && typeKey.equals(StringDecoder.decodeString(new byte[]{}, 4))) {
            PayReporter.reportEvent(activity, StringDecoder.decodeString(new byte[]{}, 8));
            dialog = new PayConfirmDialog(activity);
        } else {
            // No new dialog is created on this path.
            reportCancel();
            AuthManager.getInstance().onVerifyFailed(107);
        }

        if (dialog != null) {
            // Fires whenever the dialog is cancelled, by the back key or a cancel call in a button
            // handler; dismiss alone does not run it.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    reportCancel();
                }
            });
            dialog.show();
        }
    }

    @Override
    public boolean shouldIntercept() {
        LOG.d(StringDecryptor.decryptString(new byte[]{}, 98), StringDecryptor.decryptString(new byte[]{}, 130));
        // Defers to BaseDialog, unlike NoticeDialog which always intercepts.
        return super.shouldIntercept();
    }

    public static void reportEvent(Context context, String eventId, String cancelType) {
        // Shared by both inner dialogs to report an event id with its cancel type.
        PayReporter.reportEvent(context, eventId, cancelType);
    }

    public static class BrowserDialog extends MessageDialog {

        public BrowserDialog(Context context) {
            super(context);
            setupViews();
        }

        @Override
        public void onBackPressed() {
            // With the default cancelable setting this cancels the dialog, so the cancel listener
            // reports too before the event and failure code 101.
            super.onBackPressed();
            reportEvent(getContext(), StringDecryptor.decryptString(new byte[]{}, 216), StringDecryptor.decryptString(new byte[]{}, 172));
            AuthManager.getInstance().onVerifyFailed(101);
        }

        public void setupViews() {
            setTitleText(StringDecryptor.decryptString(new byte[]{}, 124));
            setContentText(StringDecoder.decodeString(new byte[]{}, 22));
            setRightButtonText(StringDecoder.decodeString(new byte[]{}, 253)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Blocks a second browser launch until PayDialog.onShow calls resetClicked.
                    if (clicked) return;
                    clicked = true;
                    reportEvent(getContext(), StringDecoder.decodeString(new byte[]{}, 236), StringDecryptor.decryptString(new byte[]{}, 241));
                    // The cast holds because PayDialog constructs this dialog with its Activity.
                    Helpers.openByBrowser((Activity) getHostContext(), StringDecryptor.decryptString(new byte[]{}, 161));
                }
            });

            setLeftButtonText(StringDecryptor.decryptString(new byte[]{}, 5)).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    reportEvent(BrowserDialog.this.getContext(), StringDecoder.decodeString(new byte[]{}, 205), StringDecryptor.decryptString(new byte[]{}, 187));
                    // Fails with code 101 before cancel, so the listener's cancel report follows
                    // the failure.
                    AuthManager.getInstance().onVerifyFailed(101);
                    cancel();
                }
            });

            LOG.d(StringDecoder.decodeString(new byte[]{}, 136), StringDecryptor.decryptString(new byte[]{}, 16));
        }
    }

    public static class PayConfirmDialog extends MessageDialog {

        public PayConfirmDialog(Context context) {
            super(context);
            setupViews();
        }

        @Override
        public void onBackPressed() {
            super.onBackPressed();
            reportEvent(getContext(), StringDecryptor.decryptString(new byte[]{}, 149), StringDecryptor.decryptString(new byte[]{}, 232));
            AuthManager.getInstance().onVerifyFailed(106);
        }

        public void setupViews() {
            setTitleText(StringDecoder.decodeString(new byte[]{}, 87));
            setContentText(StringDecryptor.decryptString(new byte[]{}, 61));

            setRightButtonText(StringDecryptor.decryptString(new byte[]{}, 43)).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    reportEvent(PayConfirmDialog.this.getContext(), StringDecoder.decodeString(new byte[]{}, 245), StringDecoder.decodeString(new byte[]{}, 228));
                    // Closes without cancelling, so the cancel listener does not run while the
                    // payment request starts.
                    dismiss();
                    PayCommand command = new PayCommand();
                    // The pay command carries the parameters AuthManager currently holds.
                    command.setParams(AuthManager.getInstance().getParams());
                    SdkManager.getInstance().bindPayListener(command, new PluginPayListener() {

                        @Override
                        public void onPayInfo(VivoPayInfo payInfo) {
                            // No pay info: fails with code 105 and cancels, so the cancel listener
                            // reports too.
                            if (payInfo == null) {
                                AuthManager.getInstance().onVerifyFailed(105);
                                PayConfirmDialog.this.cancel();
                                return;
                            }

                            // Same cast as in BrowserDialog; the Activity is needed to start the
                            // payment.
                            Activity activity = (Activity) PayConfirmDialog.this.getHostContext();
                            LOG.d(StringDecryptor.decryptString(new byte[]{}, 240), StringDecoder.decodeString(new byte[]{}, 65));
                            com.vivo.unionsdk.plugin.client.SdkManager.getInstance().getProxyClient().payV2(activity, payInfo, new VivoPayCallback() {

                                @Override
                                public void onMideDexResult(int resultCode, OrderResultInfo orderResult) {
                                    // Code 0 counts as success; any other result code is passed to
                                    // onVerifyFailed unchanged.
                                    if (resultCode == 0) {
                                        AuthManager.getInstance().onVerifySuccess();
                                    } else {
                                        AuthManager.getInstance().onVerifyFailed(resultCode);
                                    }
                                    // Cancelled after either outcome, which also runs the cancel
                                    // listener set in showDialog.
                                    PayConfirmDialog.this.cancel();
                                }
                            });
                        }
                    }, getContext().getPackageName());
                }
            });

            setLeftButtonText(StringDecryptor.decryptString(new byte[]{}, 156)).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    reportEvent(PayConfirmDialog.this.getContext(), StringDecoder.decodeString(new byte[]{}, 176), StringDecryptor.decryptString(new byte[]{}, 67));
                    // Here cancel comes before onVerifyFailed(106), the reverse of the
                    // BrowserDialog left button, so the cancel report precedes the failure.
                    cancel();
                    AuthManager.getInstance().onVerifyFailed(106);
                }
            });

            LOG.d(StringDecoder.decodeString(new byte[]{}, 186), StringDecoder.decodeString(new byte[]{}, 132));
        }
    }
}
