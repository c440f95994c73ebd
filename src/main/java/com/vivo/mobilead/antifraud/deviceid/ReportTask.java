/*
 * Sends one device-id report on a handler thread: it refreshes the RequestTask's ids from its
 * providers, builds a request from the app id and the option's credentials, and posts the device
 * id bytes with the task's callback.
 */
package com.vivo.mobilead.antifraud.deviceid;

import app.text.decrypt.StringDecryptor;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.http.HttpRequest;
import com.vivo.mobilead.antifraud.http.RequestBuilder;
import com.vivo.mobilead.antifraud.thread.DelayedTask;

public final class ReportTask extends DelayedTask {
    private DeviceIdFetcher.RequestTask builder;

    public ReportTask(DeviceIdFetcher.RequestTask requestTask, boolean enabled, int threadId, boolean z2, long j, boolean z3) {
        // Only enabled and threadId reach the base class; the other arguments are not used.
        super(enabled, threadId, false, 0L, false);
        this.builder = requestTask;
    }

    @Override
    public final void run() {
        RequestBuilder build;
        try {
            if (DeviceIdFetcher.RequestTask.getIdProvider(this.builder) != null) {
                DeviceIdFetcher.RequestTask.setDeviceId(this.builder, DeviceIdFetcher.RequestTask.getIdProvider(this.builder).getId());
            }
            if (DeviceIdFetcher.RequestTask.getAppIdProvider(this.builder) != null) {
                DeviceIdFetcher.RequestTask.setAppId(this.builder, DeviceIdFetcher.RequestTask.getAppIdProvider(this.builder).getAppId());
            }
            build = RequestBuilder.build(DeviceIdFetcher.RequestTask.getAppId(this.builder), VivoAntiFraud.option.getAppId(), VivoAntiFraud.option.getAppToken());
            // Without an id provider the device id stays null, so this call throws, the catch
            // drops it, and nothing is sent.
            boolean contains = DeviceIdFetcher.RequestTask.getDeviceId(this.builder).contains(StringDecryptor.decryptString(new byte[0], 40));
            // The flag computed above is passed to post with the encoded id bytes; the charset
            // name also comes from StringDecryptor.
            new HttpRequest().setBuilder(build).post(DeviceIdFetcher.RequestTask.getDeviceId(this.builder).getBytes(StringDecryptor.decryptString(new byte[0], 135)), contains, null, this.builder.callback);
        } catch (Exception e) {
        }
    }
}
