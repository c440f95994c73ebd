/*
 * Runs a repeating background job on one shared Timer: each tick flushes pending config reports,
 * then uploads and flushes events, and stopTimer discards the Timer so startTasks can build a new
 * one.
 */
package analytics.config;

import app.asset.crypto.Logger;
import app.logstore.EventUploader;
import app.net.LocalConfigManager;
import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import java.util.Timer;
import java.util.TimerTask;

public class TaskScheduler {

    public static TaskScheduler instance;
    public Timer timer;

    public TaskScheduler() {
        if (timer == null) {
            timer = new Timer();
        }
    }

    public static TaskScheduler getInstance() {
        if (instance == null) {
            instance = new TaskScheduler();
        }
        return instance;
    }

    public void startTasks()
    {
        // A cancelled Timer cannot schedule again, so one is recreated here; the interval is read
        // once, e.g. 30 seconds becomes 30000 ms.
        if (timer == null) {
            timer = new Timer();
        }
        // Runs the periodic report/upload work; delay and period are the configured interval in seconds.
        timer.schedule(new TimerTask() {

            @Override
            public void run() {

                Logger.logDebugTrace(StringDecoder.decode(new byte[]{},144), StringDecryptor.decryptString(new byte[]{},203));

                // Pending reports are flushed before the upload runs.
                LocalConfigManager.getInstance().flushPendingReports();
                EventUploader.getInstance().upload();
                EventUploader.getInstance().flush();

            }

        }, LocalConfigManager.getInstance().getUploadInterval() * 1000, LocalConfigManager.getInstance().getUploadInterval() * 1000);
    }

    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            // Nulling lets startTasks replace the cancelled Timer.
            timer = null;
        }
    }


}
