/*
 * Reads the app's channel label from its own installed APK on a worker thread and reports it
 * through a callback. loadChannel wraps the package name and callback in a ChannelReadTask and
 * hands it to ThreadUtils. The task finds the APK path through the package manager and asks
 * ChannelReaderUtil for a reader mode; modes 1 and 2 switch to the V1 or V2 reader. The callback
 * gets the channel when the result is right or SdkInitializer's isEnabled() is false, and an empty
 * string otherwise or on any exception.
 */
package com.vivo.unionsdk.channel;

import app.text.decrypt.StringDecryptor;
import app.text.decrypt.StringDecoder;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.vivo.unionsdk.account.SdkInitializer;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivounion.ic.channelreader.ChannelReaderUtil;
import com.vivounion.ic.channelreader.V1ChannelReader;
import com.vivounion.ic.channelreader.V2ChannelReader;
import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;

public class ChannelLoader {

    /**
     * Only the package name is taken here; opening and parsing the APK are left to the task.
     */
    public static void loadChannel(Context context, ChannelInfoCallback callback) {
        String packageName = context.getPackageName();
        ChannelReadTask task = new ChannelReadTask(context, packageName, callback);
        ThreadUtils.runOnWorkerThread(task);
    }

    /**
     * Holds the inputs captured by loadChannel for doTask, which does all the reading.
     */
    public static class ChannelReadTask extends SafetyTask {

        private final Context context;
        private final String packageName;
        private final ChannelInfoCallback callback;

        public ChannelReadTask(Context context, String packageName, ChannelInfoCallback callback) {
            this.context = context;
            this.packageName = packageName;
            this.callback = callback;
        }

        @Override
        public void doTask() {
            // With no callback the result has nowhere to go, so the APK is never opened.
            if (callback == null) {
                return;
            }
            try {
                // Flags 0 request no extra metadata; only sourceDir, the path of the installed
                // base APK, is used.
                ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
                File apkFile = new File(applicationInfo.sourceDir);
                // For any mode other than 1 or 2 the generic reader's result below stays in use;
                // for 1 or 2 it is replaced.
                int mode = ChannelReaderUtil.getMode(apkFile, packageName);
                ChannalInfo channelInfo = ChannelReaderUtil.readChannel(apkFile, packageName);
                if (mode == 1) {
                    channelInfo = V1ChannelReader.readChannel(apkFile, packageName);
                } else if (mode == 2) {
                    channelInfo = V2ChannelReader.readChannl(apkFile, packageName);
                }
                String channel;
                // When isEnabled() is false the channel is passed on even if isRight() is false.
                if (channelInfo.isRight() || !SdkInitializer.getInstance().isEnabled()) { // 判断渠道包 || 渠道未开启
                    channel = channelInfo.getChannel();
                    LOG.i(StringDecryptor.decrypt(new byte[]{}, 62), StringDecryptor.decrypt(new byte[]{}, 118) + channel);
                    callback.onReadResult(channel);
                } else {
                    // 不是渠道包
                    if (channelInfo.mException != null) {
                        // A reader exception kept in the result is logged, not thrown; both
                        // branches answer with an empty string.
                        LOG.i(StringDecoder.decode(new byte[]{}, 245), StringDecoder.decode(new byte[]{}, 178), channelInfo.mException);
                    } else {
                        LOG.i(StringDecoder.decode(new byte[]{}, 112), StringDecryptor.decrypt(new byte[]{}, 197));
                    }
                    callback.onReadResult("");
                }
            } catch (Exception e) {
                // Any failure, such as the package not being found, also ends in an empty string,
                // so a non-null callback is still answered.
                LOG.e(StringDecoder.decode(new byte[]{}, 237), StringDecryptor.decrypt(new byte[]{}, 9), e);
                callback.onReadResult("");
            }
        }
    }
}
