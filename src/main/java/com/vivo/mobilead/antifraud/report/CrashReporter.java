/*
 * Builds a crash report as a JSON string from device facts, app settings held in the SDK option,
 * ids from the device id manager and a throwable's stack trace. A single instance is reached
 * through the nested holder class, and createReportJson is the only public entry point. The report
 * fields are set on a ReportData object. That object is passed through ByteCodec into a content
 * code, and both are wrapped in an outer JSON envelope.
 */
package com.vivo.mobilead.antifraud.report;

import app.text.decrypt.StringDecryptor;
import app.text.decrypt.StringDecoder;

import android.os.Build;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.deviceid.ReportData;
import com.vivo.mobilead.antifraud.deviceid.DeviceIdManager;
import com.vivo.mobilead.antifraud.encoding.ByteCodec;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONObject;

public final class CrashReporter {
    /**
     * The option reference is copied once, when the singleton is constructed, so an option
     * assigned to VivoAntiFraud later leaves this field as it was.
     */
    private VivoAntiFraud.VivoOption vivoOption = VivoAntiFraud.option;

    private CrashReporter() {
    }

    public static CrashReporter getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Builds report data filled with the common device, app and id fields.
     */
    private ReportData buildBaseInfo() {
        // App id and key are set only when the option is non-null; otherwise they stay unset in
        // the report.
        ReportData reportData = new ReportData();
        reportData.setSource(StringDecryptor.decryptString(new byte[]{}, 175));
        reportData.setPlatform(StringDecoder.decryptString(new byte[]{}, 129));
        reportData.setChannel(StringDecryptor.decryptString(new byte[]{}, 132));
        reportData.setOsVersion(Build.VERSION.RELEASE);
        reportData.setDeviceModel(Build.MODEL);
        if (vivoOption != null) {
            reportData.setAppId(vivoOption.getAppId());
            reportData.setAppKey(vivoOption.getAppKey());
        }

        reportData.setPrimaryId(DeviceIdManager.getInstance().getPrimaryId());
        reportData.setFileId(DeviceIdManager.getInstance().getFileId());
        reportData.setFirstValid(DeviceIdManager.getInstance().getFirstValid());
        return reportData;
    }

    /**
     * Returns the stack traces of the throwable and its causes, cut to 4096
     * characters, or an empty string on failure.
     */
    private static String getStackTrace(Throwable t) {
        // A null throwable yields an empty string rather than an exception.
        if (t == null) {
            return "";
        }
        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            Throwable current = t;
            // Starts with the throwable itself and follows getCause until it returns null,
            // printing each link into the same writer.
            do {
                current.printStackTrace(pw);
                current = current.getCause();
            } while (current != null);
            // Closing flushes the PrintWriter so the StringWriter holds all output before it is
            // read.
            pw.close();

            String reportString = sw.toString();
            // For example, a 5000-character trace is cut to its first 4096 characters.
            if (reportString.length() > 4096) {
                return reportString.substring(0, 4096);
            }
            return reportString;
        } catch (Exception e) {
            return "";
        }
    }

    public final String createReportJson(Throwable throwable) {
        try {
            ReportData reportData = new ReportData();
            reportData.setSource(StringDecryptor.decryptString(new byte[]{}, 144));
            reportData.setPlatform(StringDecoder.decryptString(new byte[]{}, 153));
            reportData.setChannel(StringDecoder.decryptString(new byte[]{}, 36));
            reportData.setOsVersion(Build.VERSION.RELEASE);
            reportData.setDeviceModel(Build.MODEL);
            if (vivoOption != null) {
                reportData.setAppId(vivoOption.getAppId());
                reportData.setAppKey(vivoOption.getAppKey());
            }
            reportData.setPrimaryId(DeviceIdManager.getInstance().getPrimaryId());
            reportData.setFileId(DeviceIdManager.getInstance().getFileId());
            reportData.setFirstValid(DeviceIdManager.getInstance().getFirstValid());
            reportData.setStackTrace(getStackTrace(throwable));

            // The ReportData is encoded by ByteCodec, the result's string form is turned into
            // bytes with the platform default charset, and those bytes are encoded again.
            String contentCode = ByteCodec.encode(ByteCodec.encode(reportData).toString().getBytes());

            // The envelope holds the report object, a fixed constant field, the app key when the
            // option exists, the integer 1, the content code and two empty strings.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecryptor.decryptString(new byte[]{}, 86), reportData.toJsonObject());
            jsonObject.put(StringDecoder.decryptString(new byte[]{}, 42), StringDecoder.decryptString(new byte[]{}, 24));
            if (vivoOption != null) {
                jsonObject.put(StringDecoder.decryptString(new byte[]{}, 182), vivoOption.getAppKey());
            }

            jsonObject.put(StringDecryptor.decryptString(new byte[]{}, 141), 1);
            jsonObject.put(StringDecoder.decryptString(new byte[]{}, 38), contentCode);
            jsonObject.put(StringDecryptor.decryptString(new byte[]{}, 170), "");
            jsonObject.put(StringDecoder.decryptString(new byte[]{}, 164), "");
            return jsonObject.toString();
        } catch (Throwable t) {
            return t.toString();
        }
    }


    public static final class SingletonHolder {
        /**
         * Created when the holder class is first initialized, on the first getInstance call, and
         * JVM class initialization runs this only once.
         */
        private static final CrashReporter INSTANCE = new CrashReporter();

        private SingletonHolder() {
        }

        public static CrashReporter getInstance() {
            return SingletonHolder.INSTANCE;
        }
    }
}
