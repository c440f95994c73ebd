/*
 * Drives one ad's APK through download, checksum verification, install and opening, and mirrors
 * each step onto the registered InstallTextView widgets and a progress notification. Callers feed
 * download results in through updateStatus, updateProgress, completeDownload, setStatusAndRefresh
 * and abortWithStatus. handleStatus turns a user action into start, pause, resume or install,
 * depending on the current status. DownloadManager work runs on a pool thread, and widget or toast
 * updates are posted to the main thread. After the installer is launched, a DownloadObserver
 * callback keyed by downloadUrl and a 15-minute delayed check both watch for the outcome, and each
 * path ends in openApp or resetState.
 */
package com.vivo.mobilead.download;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AppInfo;
import com.vivo.ad.provider.FileProviderHelper;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.Downloads;
import com.vivo.mobilead.manager.AdSdkManager;
import com.vivo.mobilead.manager.ForegroundManager;
import com.vivo.mobilead.unified.base.view.InstallTextView;
import com.vivo.mobilead.util.AdClickUtil;
import com.vivo.mobilead.util.broadcast.IdUtils;
import com.vivo.mobilead.util.ReportUtils;
import com.vivo.mobilead.util.threads.SafeRunnable;
import com.vivo.mobilead.util.threads.ThreadUtils;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class ApkDownloader {

    /**
     * Copy-on-write so main-thread loops over the views keep working while other threads add or
     * remove entries; addInstallView keeps entries unique.
     */
    private final CopyOnWriteArrayList<InstallTextView> installViews = new CopyOnWriteArrayList<>();
    /**
     * Counts re-enqueue attempts made by timeoutTask; cancelDownload sets it back to zero.
     */
    private final AtomicInteger retryCount = new AtomicInteger(0);
    private AdItem adItem;
    private String packageName;
    private String appTitle;
    private String downloadUrl;
    /**
     * Download status code as reported by the download library; 190 is the starting value and the
     * value every reset returns to, and isReady treats only that value as ready.
     */
    private int status = 190;
    /**
     * Row id from DownloadManager, filled in by beginDownload's lookup or by enqueueDownload; -1
     * from the lookup means no existing row.
     */
    private long downloadId;
    private String tipText;
    /**
     * These four flags keep handleStatus from issuing the same action twice while one is in
     * flight; updateStatus clears starting, resuming and pausing, and installing is cleared as
     * soon as installApk returns.
     */
    private final AtomicBoolean installing = new AtomicBoolean();
    private final AtomicBoolean resuming = new AtomicBoolean();
    private final AtomicBoolean pausing = new AtomicBoolean();
    private final AtomicBoolean starting = new AtomicBoolean();
    /**
     * 0 until the installer runs or after resetState, 1 once installApk launched the installer, 2
     * once openApp ran; getButtonState maps these to 4, 6 and 7 when the download has succeeded.
     */
    private int installState;
    /**
     * Stage and mode passed to the start and resume reports; handleStatus overwrites them from its
     * arguments.
     */
    private int reportStage = 9;
    private int reportMode = 1;
    private String requestId;
    /**
     * Guard flags for the one-shot reports at the end of the class.
     */
    private volatile boolean exposureReported;
    private volatile boolean progressReported;
    private volatile boolean closeReported;

    // Retries the download up to four times, then gives up and resets the views
    private SafeRunnable timeoutTask = new SafeRunnable() {
        @Override
        public void safelyRun() {
            // incrementAndGet makes the first four runs retry (counts 1 to 4) and the fifth give
            // up; abortWithStatus schedules this task 15 seconds after aborting a download.
            if (retryCount.incrementAndGet() <= 4) {
                retryDownload();
            } else {
                ThreadUtils.runOnMainThread(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        for (InstallTextView view : installViews) {
                            view.setInstallText(StringDecoder.decode(new byte[]{}, 184));
                        }
                        showToast(tipText);
                    }
                });
                // Returning to 190 and dropping the views and observer callback leaves the
                // downloader as if never started, so the next handleStatus call begins a fresh
                // download.
                status = 190;
                cancelDownload();
                installViews.clear();
                DownloadObserver.getInstance().removeCallback(downloadUrl);
            }
        }
    };

    private DownloadObserver.DownloadCallback installReceiver = new DownloadObserver.DownloadCallback() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Called by DownloadObserver for downloadUrl after installApk registered it; removing
            // checkTask stops the 15-minute fallback from also reporting a result.
            status = 190;
            ThreadUtils.removeMainCallback(checkTask);
            openApp();
        }
    };

    // Runs after the install wait period and checks whether the app got installed
    private Runnable checkTask = new SafeRunnable() {
        @Override
        public void safelyRun() {
            // Same outcome path as the pending branch of refreshInstallState: stop watching, then
            // report success through openApp or failure through resetState.
            status = 190;
            ThreadUtils.removeMainCallback(checkTask);
            DownloadObserver.getInstance().cancelWatch(downloadUrl);
            if (AdClickUtil.isAppInstalled(AdSdkManager.getInstance().getContext(), packageName)) {
                openApp();
            } else {
                resetState();
            }
        }
    };

    /**
     * A null model leaves every field null and requestId unset; otherwise AppInfo supplies the
     * package name, title, tip text and URL.
     */
    public ApkDownloader(AdItem adModel) {
        if (adModel == null) {
            return;
        }
        adItem = adModel;
        AppInfo appInfo = adModel.getAppInfo();
        if (appInfo != null) {
            packageName = appInfo.getPackageName();
            appTitle = appInfo.getTitle();
            tipText = appInfo.getTipText();
            downloadUrl = appInfo.getDownloadUrl();
        }
        requestId = IdUtils.generateId();
    }

    public void release() {
    }

    /**
     * Sets status to 200, switches the views to their installing text, reports the install, sets
     * installState to 1 and launches the system installer, then registers the observer callback
     * and the timed check. Any exception silently skips the remaining steps, so a failed installer
     * launch also skips the observer and the check.
     */
    public void installApk() {
        try {
            status = 200;
            String destinationPath = DownloadUtils.getApkPath(AdSdkManager.getInstance().getContext(), downloadUrl);
            ThreadUtils.runOnMainThread(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    for (InstallTextView view : installViews) {
                        view.setInstallText(StringDecryptor.decryptString(new byte[]{},
                                193));
                    }
                }
            });
            ReportUtils.reportInstall(adItem);
            installState = 1;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                installApkFile(AdSdkManager.getInstance().getContext(), destinationPath);
            } else {
                installApkLegacy(AdSdkManager.getInstance().getContext(), destinationPath);
            }
            DownloadObserver.getInstance().register();
            DownloadObserver.getInstance().addCallback(downloadUrl, installReceiver);
            scheduleCheck();
        } catch (Exception ignored) {
        }
    }

    /**
     * Wraps the APK in a content URI from a provider whose authority is the host package name plus
     * a fixed suffix, and grants the installer read access; NEW_TASK is needed because the start
     * may come from a non-Activity context.
     */
    public void installApkFile(Context context, String destinationPath) {
        Uri uri = FileProviderHelper.getUriForFile(context, context.getPackageName() + StringDecryptor.decryptString(new byte[]{}, 53),
                new File(destinationPath));
        Intent intentInstall = new Intent(StringDecryptor.decryptString(new byte[]{},
                255));
        intentInstall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intentInstall.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intentInstall.setDataAndType(uri,
                StringDecoder.decode(new byte[]{}, 227));
        context.startActivity(intentInstall);
    }

    /**
     * Builds the data URI by prefixing the file path with a fixed string; this route passes no URI
     * permission grant.
     */
    private void installApkLegacy(Context context, String destinationPath) {
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 50));
        Uri data = Uri.parse(StringDecryptor.decryptString(new byte[]{},
                122) + destinationPath);
        String type = StringDecoder.decode(new byte[]{}, 180);
        intent.setDataAndType(data, type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void scheduleCheck() {
        // 900000 ms is 15 minutes; if neither the observer callback nor refreshInstallState
        // settles the install first, checkTask decides it then.
        ThreadUtils.postMainDelayed(checkTask, 900000L);
    }

    /**
     * Success end of the install flow: shows the open text, deletes the APK file on a pool thread,
     * reports result 1, then detaches all views and the observer callback, so later updates reach
     * no widget.
     */
    private void openApp() {
        installState = 2;
        ThreadUtils.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (InstallTextView view : installViews) {
                    view.setInstallText(StringDecryptor.decryptString(new byte[]{},
                            45));
                }
            }
        });
        ThreadUtils.executeOnPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadUtils.deleteApk(downloadUrl);
            }
        });
        ReportUtils.reportInstallResult(adItem, 1);
        installViews.clear();
        DownloadObserver.getInstance().removeCallback(downloadUrl);
    }

    /**
     * Failure end of the install flow: installState goes back to 0 and result 0 is reported before
     * the views and observer callback are detached.
     */
    private void resetState() {
        installState = 0;
        ThreadUtils.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (InstallTextView view : installViews) {
                    view.setInstallText(StringDecoder.decode(new byte[]{},
                            106));
                }
            }
        });
        ReportUtils.reportInstallResult(adItem, 0);
        installViews.clear();
        DownloadObserver.getInstance().removeCallback(downloadUrl);
    }

    // Installs a finished download that was not yet installed, or re-checks a pending install
    public void refreshInstallState() {
        // The first branch covers a verified, successful download that was never handed to the
        // installer; the second covers a launched installer, whose result is checked now instead
        // of waiting for checkTask.
        if (isInstalled(status) && installState == 0) {
            installApk();
            return;
        }
        if (installState == 1) {
            status = 190;
            ThreadUtils.removeMainCallback(checkTask);
            DownloadObserver.getInstance().cancelWatch(downloadUrl);
            if (AdClickUtil.isAppInstalled(AdSdkManager.getInstance().getContext(), packageName)) {
                openApp();
            } else {
                resetState();
            }
        }
    }

    public void addInstallView(InstallTextView view) {
        if (view == null) {
            return;
        }
        // contains keeps the list free of duplicates, so a view is updated only once per refresh.
        if (installViews.contains(view)) {
            return;
        }
        installViews.add(view);
    }

    public void removeInstallView(InstallTextView view) {
        if (view == null) {
            return;
        }
        installViews.remove(view);
    }

    /**
     * Resets the retry count and cancels both the download row and the progress notification;
     * completeDownload also calls this after a successful download, which clears the notification.
     */
    public void cancelDownload() {
        retryCount.set(0);
        ThreadUtils.executeOnPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadManager.getInstance().cancel(downloadId);
            }
        });
        ThreadUtils.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadNotification.getInstance().cancel();
            }
        });
    }

    public void updateProgress(final long downloaded, final long total) {
        ThreadUtils.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (InstallTextView view : installViews) {
                    String currentText = view.getText().toString();
                    // Views already showing that one text are left alone; the rest switch to the
                    // downloading text on each progress tick.
                    if (!StringDecoder.decode(new byte[]{}, 48).equals(currentText)) {
                        view.setInstallText(StringDecryptor.decryptString(new byte[]{},
                                100));
                    }
                }
                // Skipping a non-positive total avoids dividing by zero; otherwise, for example,
                // 30 of 120 bytes gives 30 * 100 / 120 = 25 percent.
                if (total <= 0) {
                    return;
                }
                DownloadNotification.getInstance().showProgress(downloaded * 100 / total, appTitle);
            }
        });
    }

    public boolean isReady() {
        return status == 190;
    }

    /**
     * True for the initial status and for paused or succeeded downloads, false while a download
     * runs or after an error.
     */
    public boolean isIdle() {
        return status == 190 || Downloads.Impl.isStatusPause(status) || Downloads.Impl.isStatusSuccess(status);
    }

    /**
     * Checks the downloaded file, not the device: true only if the APK for downloadUrl matches the
     * AppInfo checksum and s is a success code.
     */
    public boolean isInstalled(int s) {
        boolean installed = adItem != null && adItem.getAppInfo() != null
                && DownloadUtils.verifyApk(AdSdkManager.getInstance().getContext(), downloadUrl, adItem.getAppInfo().getChecksum());
        return installed && Downloads.Impl.isStatusSuccess(s);
    }

    /**
     * Success is split by installState; for example, success with installState 1 gives 6.
     * Otherwise an error gives 5, a pause gives 2, a running non-initial download gives 3, and
     * anything else, including the initial 190, gives 1.
     */
    public int getButtonState() {
        if (Downloads.Impl.isStatusSuccess(status)) {
            if (installState == 2) {
                return 7;
            }
            if (installState == 1) {
                return 6;
            }
            if (installState == 0) {
                return 4;
            }
        } else if (Downloads.Impl.isStatusError(status)) {
            return 5;
        } else if (Downloads.Impl.isStatusPause(status)) {
            return 2;
        } else if (status != 190 && Downloads.Impl.isDownloading(status)) {
            return 3;
        }
        return 1;
    }

    /**
     * Picks one action from the current status: install a successful download, resume a paused
     * one, pause a running one, show the error text after a failure, or otherwise start a new
     * download. A stage of 14 while downloading returns without pausing.
     */
    public void handleStatus(int stage, int mode) {
        if (Downloads.Impl.isStatusSuccess(status)) {
            if (!installing.get()) {
                installing.set(true);
                installApk();
                // installApk runs synchronously, so the flag guards only against re-entry during
                // that call.
                installing.set(false);
            }
        } else if (Downloads.Impl.isStatusPause(status)) {
            if (!resuming.get()) {
                resuming.set(true);
                reportStage = stage;
                resumeDownload();
            }
        } else if (Downloads.Impl.isDownloading(status)) {
            if (stage == 14) {
                return;
            }
            if (!pausing.get()) {
                pausing.set(true);
                pauseDownload();
            }
        } else if (Downloads.Impl.isStatusError(status)) {
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    for (InstallTextView view : installViews) {
                        view.setInstallText(StringDecoder.decode(new byte[]{}, 157));
                    }
                }
            });
        } else {
            if (!starting.get()) {
                starting.set(true);
                reportStage = stage;
                beginDownload();
                // reportMode feeds the later reportExposure call together with the stage stored
                // above.
                reportMode = mode;
            }
        }
    }

    /**
     * Records a failure status from outside, shows the failure text and reports it with this
     * instance's requestId.
     */
    public void setStatusAndRefresh(int newStatus) {
        status = newStatus;
        ThreadUtils.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (InstallTextView view : installViews) {
                    view.setInstallText(StringDecryptor.decryptString(new byte[]{},
                            116));
                }
            }
        });
        ReportUtils.reportFailure(adItem, requestId);
    }

    /**
     * A finished download whose file fails the checksum is aborted with 495 instead of being
     * installed. Otherwise the status is stored, and installation starts only while the app is in
     * the foreground; refreshInstallState can install it later.
     */
    public void completeDownload(int finalStatus) {
        if (adItem != null) {
            AppInfo appInfo = adItem.getAppInfo();
            if (appInfo != null && !DownloadUtils.verifyApk(AdSdkManager.getInstance().getContext(), downloadUrl, appInfo.getChecksum())) {
                abortWithStatus(495);
                return;
            }
        }
        DownloadUtils.cleanUp();
        status = finalStatus;
        if (ForegroundManager.getInstance().isForeground()) {
            installApk();
        }
        cancelDownload();
    }

    /**
     * Looks up an existing row for this package and URL off the main thread. A found row is
     * resumed and marked 192; otherwise a new row is queued and the tip text is shown as a toast.
     */
    public void beginDownload() {
        ThreadUtils.executeOnPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                downloadId = DownloadUtils.findDownloadId(packageName, downloadUrl);
                if (downloadId != -1) {
                    resumeDownload();
                    updateStatus(192);
                } else {
                    enqueueDownload();
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            showErrorToast(tipText);
                        }
                    });
                }
            }
        });
    }

    private void enqueueDownload() {
        try {
            // Fills the request values: package name, a fixed value, the destination path from
            // DownloadUtils, the integer 3 and the source URL. The returned id replaces
            // downloadId, and an exception leaves downloadId unchanged.
            ContentValues taskJson = new ContentValues();
            taskJson.put(StringDecryptor.decryptString(new byte[]{},
                    169), packageName);
            taskJson.put(StringDecryptor.decryptString(new byte[]{},
                    183), StringDecoder.decode(new byte[]{}, 94));
            taskJson.put(StringDecryptor.decryptString(new byte[]{}, 36),
                    DownloadUtils.getDestination(downloadUrl));
            taskJson.put(StringDecoder.decode(new byte[]{}, 83), Integer.valueOf(3));
            taskJson.put(StringDecoder.decode(new byte[]{}, 255),
                    downloadUrl);
            downloadId = DownloadManager.getInstance().start(taskJson);
        } catch (Exception ignored) {
        }
    }

    public void resumeDownload() {
        // A download whose file already verified needs no resume, and the resume report is skipped
        // with it.
        if (isInstalled(status)) {
            return;
        }
        ThreadUtils.executeOnPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadManager.getInstance().resume(downloadId);
            }
        });
        ReportUtils.reportResume(adItem, reportStage, requestId);
    }

    /**
     * Queues a fresh row rather than resuming, because abortWithStatus has already cancelled the
     * old row and deleted its file.
     */
    public void retryDownload() {
        ThreadUtils.executeOnPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                enqueueDownload();
            }
        });
    }

    /**
     * Same verified-file guard as resumeDownload.
     */
    public void pauseDownload() {
        if (isInstalled(status)) {
            return;
        }
        ThreadUtils.executeOnPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadManager.getInstance().pause(downloadId);
            }
        });
    }

    /**
     * Stores the error status and clears the view text and notification on the main thread. It
     * then cancels the row and deletes the file on the calling thread, and schedules timeoutTask
     * to run 15 seconds later.
     */
    public void abortWithStatus(int errorStatus) {
        status = errorStatus;
        ThreadUtils.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (InstallTextView view : installViews) {
                    view.setInstallText(StringDecryptor.decryptString(new byte[]{},
                            116));
                }
                DownloadNotification.getInstance().cancel();
            }
        });
        DownloadManager.getInstance().cancel(downloadId);
        DownloadUtils.deleteApk(downloadUrl);
        ThreadUtils.postWorkerDelayed(timeoutTask, 15000L);
    }

    /**
     * Clearing the three action flags lets handleStatus act again once the library reports a new
     * state; only 192 and pause codes change the view text.
     */
    public void updateStatus(int newStatus) {
        starting.set(false);
        resuming.set(false);
        pausing.set(false);
        status = newStatus;
        ThreadUtils.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (newStatus == 192) {
                    for (InstallTextView view : installViews) {
                        view.setInstallText(StringDecryptor.decryptString(new byte[]{},
                                59));
                    }
                } else if (Downloads.Impl.isStatusPause(status)) {
                    for (InstallTextView view : installViews) {
                        view.setInstallText(StringDecoder.decode(new byte[]{}, 179));
                    }
                }
            }
        });
    }

    /**
     * Each of these three reports is sent at most once per instance, guarded by its own volatile
     * flag, and all share the same requestId.
     */
    public void reportExposure() {
        if (exposureReported) {
            return;
        }
        exposureReported = true;
        ReportUtils.reportDownloadStart(adItem, reportStage, reportMode, requestId);
    }

    public void reportProgress(int stage) {
        if (progressReported) {
            return;
        }
        progressReported = true;
        ReportUtils.reportResult(adItem, 0, stage, requestId);
    }

    public void reportClick() {
        if (closeReported) {
            return;
        }
        closeReported = true;
        ReportUtils.reportResult(adItem, 1, -1, requestId);
    }

    /**
     * Appends a fixed suffix to the message; an empty message or missing context shows nothing.
     */
    public void showToast(String message) {
        Context context = AdSdkManager.getInstance().getContext();
        if (!TextUtils.isEmpty(message) && context != null) {
            Toast.makeText(context, message + StringDecoder.decode(new byte[]{}, 53), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same guards as showToast, with a fixed prefix instead of a suffix.
     */
    public void showErrorToast(String message) {
        Context context = AdSdkManager.getInstance().getContext();
        if (!TextUtils.isEmpty(message) && context != null) {
            Toast.makeText(context, StringDecoder.decode(new byte[]{}, 211) + message, Toast.LENGTH_SHORT).show();
        }
    }
}
