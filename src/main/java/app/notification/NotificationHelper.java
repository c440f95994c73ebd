/*
 * Shows and updates progress notifications keyed by a caller-supplied tag. showNotification hashes
 * the tag into a numeric id, records tag to id in notificationIds, builds either a custom-layout
 * or a plain builder, and posts it. updateProgress and showCompleted then reuse the shared builder
 * and remoteViews fields and look the id up by tag, so showNotification must run first for a tag.
 * showCompleted also stores the finished file under the tag for getFile, and cancelByTag clears
 * both maps. Only one builder and one layout are held at a time, so the latest showNotification
 * decides what later updates change.
 */
package app.notification;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.ly.emhct.vivo.R;
import com.download.receiver.FileActionReceiver;

import java.io.File;
import java.util.HashMap;

public class NotificationHelper {
    /**
     * Set on the first getInstance call; later calls ignore their context argument and return this
     * same object.
     */
    public static NotificationHelper instance;
    public Notification notification;
    public RemoteViews remoteViews;
    public NotificationCompat.Builder builder;
    /**
     * Used as both the small and the large icon in both builder variants.
     */
    public int iconRes = R.drawable.o1o;
    public NotificationManager notificationManager;
    public Context context;
    /**
     * Maps a tag to the decimal text of its notification id; values are parsed back with
     * Integer.parseInt before use.
     */
    public HashMap<String, String> notificationIds;
    /**
     * Tag to completed file, filled by showCompleted and emptied per tag by cancelByTag.
     */
    public HashMap<String, File> files;

    public NotificationHelper(Context context) {
        this.notificationManager = (NotificationManager) context.getSystemService(StringDecoder.decryptString(new byte[]{}, 115));
        this.context = context;
        this.notificationIds = new HashMap<>();
        this.files = new HashMap<>();
    }

    public static NotificationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationHelper(context);
        }
        return instance;
    }

    /**
     * Also removes any notificationIds entry whose key is the decimal text of the id.
     */
    public void cancel(int i) {
        NotificationManager notificationManager = this.notificationManager;
        if (notificationManager != null) {
            notificationManager.cancel(i);
            this.notificationIds.remove(String.valueOf(i));
        }
    }

    public void showCompleted(File file, String str) {
        // Does nothing until showNotification has set a builder.
        if (this.notificationManager != null && this.builder != null) {
            RemoteViews remoteViews = this.remoteViews;
            // Custom-layout path: hides the progress bar, replaces the title text, shows the
            // second text view and fills the bar to 100 of 100.
            if (remoteViews != null) {
                remoteViews.setViewVisibility(R.id.aoj, View.GONE);
                this.remoteViews.setTextViewText(R.id.uv4, StringDecoder.decryptString(new byte[]{}, 62));
                this.remoteViews.setViewVisibility(R.id.ord, View.VISIBLE);
                this.remoteViews.setProgressBar(R.id.aoj, 100, 100, false);
            } else {
                // Plain path: sets a completion text and a full, determinate progress bar.
                this.builder.setContentText(StringDecoder.decryptString(new byte[]{}, 174));
                this.builder.setProgress(100, 100, false);
            }
            // Falls back to a fixed decoded value when the tag is empty or unknown; notify is
            // skipped only if the chosen value is empty.
            String id = StringDecryptor.decryptString(new byte[]{}, 32);
            if (!(this.notificationIds == null || TextUtils.isEmpty(str) || !this.notificationIds.containsKey(str))) {
                id = this.notificationIds.get(str);
            }
            if (!TextUtils.isEmpty(id)) {
                this.notificationManager.notify(Integer.parseInt(id), this.builder.build());
            }
            // The file is stored even when the tag has no recorded id, so getFile can still return
            // it.
            this.files.put(str, file);
        }
    }

    // ELF-style hash of the bytes
    public long hash(byte[] bArr) {
        // Each byte shifts the running value left four bits and adds the unsigned byte; whenever
        // bits 28 to 31 become set they are folded back in at bits 4 to 7 and then cleared, so the
        // result always stays below 2^28. For example, bytes 65 then 66 give 65, then 65*16+66 =
        // 1106.
        long j = 0;
        for (byte b : bArr) {
            j = (j << 4) + ((long) (b & 255));
            long j2 = -268435456 & j;
            if (j2 != 0) {
                j = (j ^ (j2 >> 24)) ^ j2;
            }
        }
        return j;
    }

    public File getFile(String str) {
        return this.files.get(str);
    }

    /**
     * As used here: str is the title, str2 the text, str3 the tag, i an extra for the receiver
     * intent, and i2 picks the layout, 2 styled, 3 keeps the previous builder, anything else
     * plain. An empty or null tag does nothing.
     */
    public void showNotification(String str, String str2, String str3, int i, int i2) {
        if (!TextUtils.isEmpty(str3)) {
            // The same tag always yields the same id, so reposting a tag replaces its earlier
            // notification; different tags can still hash to one id.
            int idFor = idFor(str3);
            this.notificationIds.put(str3, String.valueOf(idFor));
            if (i2 == 2) {
                NotificationCompat.Builder buildStyledBuilder = buildStyledBuilder(this.context, idFor, str, str2, str3, this.iconRes, i);
                this.builder = buildStyledBuilder;
            } else if (i2 != 3) {
                NotificationCompat.Builder buildBasicBuilder = buildBasicBuilder(this.context, idFor, str, str2, str3, this.iconRes, i);
                this.builder = buildBasicBuilder;
            }
            this.notification = this.builder.build();
            // Cancelling before notify makes the system remove the old notification and post a new
            // one instead of updating it in place.
            cancel(idFor);
            this.notificationManager.notify(idFor, this.notification);
        }
    }

    public final int idFor(String str) {
        // Masking with ~0L keeps every bit, and since hash stays below 2^28 the int cast keeps the
        // value, so ids are non-negative.
        return (int) (hash(str.getBytes()) & ~0L);
    }

    public final NotificationCompat.Builder buildStyledBuilder(Context context, int i, String str, String str2, String str3, int i2, int i3) {
        // Storing the layout in the shared field switches updateProgress and showCompleted to the
        // custom-view path from then on.
        RemoteViews remoteViews2 = new RemoteViews(context.getPackageName(), R.layout.notification_style);
        this.remoteViews = remoteViews2;
        remoteViews2.setImageViewResource(R.id.fv9, i2);
        this.remoteViews.setTextViewText(R.id.uv4, str);
        this.remoteViews.setTextViewText(R.id.ord, str2);
        Intent intent = new Intent(context, FileActionReceiver.class);
        intent.setAction(StringDecoder.decryptString(new byte[]{}, 46));
        intent.putExtra(StringDecryptor.decryptString(new byte[]{}, 135), i3);
        intent.putExtra(StringDecoder.decryptString(new byte[]{}, 184), i);
        intent.putExtra(StringDecoder.decryptString(new byte[]{}, 157), str3);
        // Using the notification id as request code gives each tag its own PendingIntent;
        // FLAG_UPDATE_CURRENT replaces the extras of an existing one with the same code.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, i, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Channels exist from Android O; one channel per id, named by the title, at minimum
        // importance with sound and vibration off. Creating an existing channel id again only
        // updates its name and description.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(String.valueOf(i), str, NotificationManager.IMPORTANCE_MIN);
            channel.setDescription(str2);
            channel.enableVibration(false);
            channel.setSound(null, null);
            channel.setVibrationPattern(null);
            this.notificationManager.createNotificationChannel(channel);
        }

        // The channel id matches the one created above; setOngoing keeps the notification from
        // being swiped away.
        return new NotificationCompat.Builder(context, String.valueOf(i))
                .setContentTitle(str)
                .setContentText(str2)
                .setSmallIcon(i2)
                .setWhen(System.currentTimeMillis())
                .setChannelId(String.valueOf(i))
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), i2))
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setCustomContentView(this.remoteViews)
                .setContent(this.remoteViews)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOngoing(true)
                .setAutoCancel(true);
    }

    /**
     * The file entry is removed even when no id is recorded for the tag.
     */
    public void cancelByTag(String str) {
        NotificationManager notificationManager2 = this.notificationManager;
        if (notificationManager2 != null) {
            String str2 = this.notificationIds.get(str);
            if (!TextUtils.isEmpty(str2)) {
                notificationManager2.cancel(Integer.parseInt(str2));
                this.notificationIds.remove(str);
            }
            this.files.remove(str);
        }
    }

    /**
     * Same intent, request code and channel setup as buildStyledBuilder, but with its own action
     * and extra keys and no custom view; setOnlyAlertOnce keeps repeated progress updates from
     * alerting again.
     */
    public final NotificationCompat.Builder buildBasicBuilder(Context context, int i, String str, String str2, String str3, int i2, int i3) {
        Intent intent = new Intent(context, FileActionReceiver.class);
        intent.setAction(StringDecryptor.decryptString(new byte[]{}, 237));
        intent.putExtra(StringDecryptor.decryptString(new byte[]{}, 176), i3);
        intent.putExtra(StringDecryptor.decryptString(new byte[]{}, 36), i);
        intent.putExtra(StringDecryptor.decryptString(new byte[]{}, 211), str3);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, i, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(String.valueOf(i), str, NotificationManager.IMPORTANCE_MIN);
            channel.setDescription(str2);
            channel.enableVibration(false);
            channel.setSound(null, null);
            channel.setVibrationPattern(null);
            this.notificationManager.createNotificationChannel(channel);
        }
        return new NotificationCompat.Builder(context, String.valueOf(i))
                .setContentTitle(str)
                .setContentText(str2)
                .setSmallIcon(i2)
                .setWhen(System.currentTimeMillis())
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), i2))
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setDefaults(8)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setAutoCancel(true);
    }

    /**
     * i is the percent drawn against a maximum of 100; str is the tag used to find the id.
     */
    public void updateProgress(int i, String str) {
        if (this.notificationManager != null && this.builder != null) {
            RemoteViews remoteViews2 = this.remoteViews;
            // Custom-layout path shows the bar and hides the second text view, the reverse of what
            // showCompleted does.
            if (remoteViews2 != null) {
                remoteViews2.setViewVisibility(R.id.aoj, View.VISIBLE);
                this.remoteViews.setViewVisibility(R.id.ord, View.GONE);
                this.remoteViews.setProgressBar(R.id.aoj, 100, i, false);
            } else {
                // Plain path shows the number followed by a decoded suffix; at 100 or more the
                // text becomes a completion label while the bar stays at i.
                this.builder.setContentText(i + StringDecryptor.decryptString(new byte[]{}, 241));
                this.builder.setProgress(100, i, false);
                if (i >= 100) {
                    this.builder.setContentText(StringDecryptor.decryptString(new byte[]{}, 36));
                }
            }
            String str2 = this.notificationIds.get(str);
            // An unknown tag gives null, so nothing is posted.
            if (!TextUtils.isEmpty(str2)) {
                this.notificationManager.notify(Integer.parseInt(str2), this.builder.build());
            }
        }
    }
}
