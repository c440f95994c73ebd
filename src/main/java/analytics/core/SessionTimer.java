/*
 * Measures time in whole seconds between start and later accumulate calls, adding it to three
 * running totals that are written to persistent storage. Calling start sets the reference time;
 * pause, or any direct accumulate, folds the elapsed time in and restarts measuring from now. The
 * daily and first-day totals grow only while their date and install-time checks pass.
 */
package analytics.core;

import app.asset.crypto.MmkvStore;
import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import com.sztz.agh.xxy.wqe.xxx.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SessionTimer {
    /**
     * Zero until start runs; while zero, accumulate does nothing.
     */
    public long startTime;
    public long totalDuration;
    public long todayDuration;

    /**
     * 新手当日时长
     */
    public long dayDuration;
    public long elapsedSeconds;

    public void onStop() {

    }

    public void pause() {
        accumulate();
    }

    public final String getCurrentDate() {
        SimpleDateFormat format = new SimpleDateFormat(StringDecryptor.decryptString(new byte[]{}, 17), Locale.CHINA);
        return format.format(new Date(System.currentTimeMillis()));
    }

    /**
     * The totals are in-memory fields starting at 0, and each pass overwrites the stored values
     * with them.
     */
    public void accumulate() {
        if (startTime > 0) {
            long elapsedTime = Utils.currentTimeMillis() - startTime;
            // Integer division drops the remainder: 2500 ms adds 2 seconds, and 800 ms adds
            // nothing.
            long seconds = elapsedTime / 1000;
            if (seconds > 0) {
                elapsedSeconds += seconds;
                totalDuration += seconds;
                MmkvStore.putLong(StringDecryptor.decryptString(new byte[]{}, 213), totalDuration);
                // 当日时长累计
                if (isToday()) {
                    todayDuration += seconds;
                    MmkvStore.putLong(StringDecryptor.decryptString(new byte[]{}, 34), todayDuration);
                }
                // 新手当日时长累计
                if (isWithinFirstDay()) {
                    dayDuration += seconds;
                    MmkvStore.putLong(StringDecoder.decode(new byte[]{}, 236), dayDuration);
                }
            }
            // Reset even when under a second passed, so that sub-second fragment is not counted
            // later.
            startTime = Utils.currentTimeMillis();
        }
    }


    public void start() {
        startTime = Utils.currentTimeMillis();
    }

    public void onResume() {
    }

    public boolean isWithinFirstDay() {
        long diff = System.currentTimeMillis() - MmkvStore.getLong(StringDecryptor.decryptString(new byte[]{}, 251), 0);
        // True only within 24 hours (86400000 ms) after the stored time; with nothing stored the
        // default 0 makes the difference huge, so it returns false.
        return diff > 0 && diff <= 86400000;
    }

    public boolean isToday() {
        // Compares a stored date string with today's date formatted as in getCurrentDate; an
        // absent value is "" and does not match.
        return MmkvStore.getString(StringDecoder.decode(new byte[]{}, 50), "").equals(getCurrentDate());
    }
}
