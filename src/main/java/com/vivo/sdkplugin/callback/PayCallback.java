/*
 * Handles one callback command by turning its named parameters into a VivoPayInfo and handing it
 * to the SdkManager pay listener. doExec calls buildPayInfo, which first checks a status parameter
 * and builds the payment object only when that status matches the expected value; otherwise the
 * listener receives null.
 */
package com.vivo.sdkplugin.callback;

import app.text.decrypt.StringDecryptor;
import app.text.decrypt.StringDecoder;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.cmd.Callback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.account.SdkManager;
import com.vivo.unionsdk.utils.LOG;

public class PayCallback extends Callback {

    public PayCallback() {
        // The integer given to Callback selects which command this class handles; ResultCallback
        // registers a different one.
        super(50203);
    }

    private VivoPayInfo buildPayInfo() {
        String status = this.getParam(StringDecryptor.decryptString(new byte[]{}, 241));
        LOG.d(StringDecoder.decodeString(new byte[]{}, 81), StringDecoder.decodeString(new byte[]{}, 44) + status);
        // Any other status returns here, so none of the fields below are read.
        if (!TextUtils.equals(status, StringDecoder.decodeString(new byte[]{}, 70))) {
            return null;
        }

        VivoPayInfo.Builder builder = new VivoPayInfo.Builder();
        builder.setAppId(this.getParam(StringDecoder.decodeString(new byte[]{}, 143)));
        builder.setCpOrderNo(this.getParam(StringDecoder.decodeString(new byte[]{}, 109)));
        builder.setProductName(this.getParam(StringDecoder.decodeString(new byte[]{}, 240)));
        builder.setProductDesc(this.getParam(StringDecoder.decodeString(new byte[]{}, 123)));
        builder.setOrderAmount(this.getParam(StringDecoder.decodeString(new byte[]{}, 177)));
        builder.setVivoSignature(this.getParam(StringDecryptor.decryptString(new byte[]{}, 197)));
        builder.setExtUid(this.getParam(StringDecryptor.decryptString(new byte[]{}, 171)));
        builder.setNotifyUrl(this.getParam(StringDecoder.decodeString(new byte[]{}, 243)));
        builder.setExpireTime(this.getParam(StringDecoder.decodeString(new byte[]{}, 66)));
        // Both strings in this pair are fixed, so the same extra entry is added on every build;
        // the next extra takes its value from the command parameters.
        builder.appendExtParams(StringDecoder.decodeString(new byte[]{}, 95), StringDecoder.decodeString(new byte[]{}, 157));
        String extInfo = this.getParam(StringDecoder.decodeString(new byte[]{}, 183));
        builder.appendExtParams(StringDecoder.decodeString(new byte[]{}, 36), extInfo);
        builder.setExtInfo(this.getParam(StringDecoder.decodeString(new byte[]{}, 213)));
        return builder.build();
    }

    @Override
    public void doExec(Context context, boolean isCallReady) {
        // info is null when the status check fails, and it is forwarded unchanged.
        VivoPayInfo info = this.buildPayInfo();
        SdkManager.getInstance().notifyPayListener(info);
    }
}
