/*
 * Shows and clears one ongoing progress notification, always under the same id, so each
 * showProgress call replaces the previous one and cancel removes it. The context comes from
 * AdSdkManager, which must be initialized before either call.
 */
package com.vivo.mobilead.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.vivo.mobilead.manager.AdSdkManager;

/** The notification that shows an ad app's download progress. */
public class DownloadNotification {
    private static final DownloadNotification instance = new DownloadNotification();
    /**
     * One fixed id, so concurrent downloads share a single notification rather than getting one
     * each.
     */
    private static final int ID = 0x4ad;
    private static final String CHANNEL = "ad_download";

    public static DownloadNotification getInstance() {
        return instance;
    }

    private NotificationManager manager() {
        return (NotificationManager) AdSdkManager.getInstance().getContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void showProgress(long percent, String title) {
        Context context = AdSdkManager.getInstance().getContext();
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android 8 on, a notification needs a channel. Creating a channel that already
            // exists changes nothing, so it is done on every update.
            manager().createNotificationChannel(new NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(title)
                .setProgress(100, (int) percent, false)
                .setOngoing(true);
        manager().notify(ID, builder.build());
    }

    public void cancel() {
        manager().cancel(ID);
    }
}
