/*
 * Keeps one identifier in several stores at once, app-private shared preferences and files under
 * external storage, and reads it back from whichever store still has it. A singleton holds six
 * IdSource instances that init builds from a report id and an app id. saveToAll writes an id to
 * two of them, while getFirstValid and populate read them back. Each source goes through
 * AbstractIdSource, which guards reads and writes with a fair read-write lock, and then through a
 * prefs-backed or file-backed subclass that knows where the text lives. Reads fail soft: errors,
 * timeouts and missing stores yield an empty string or null rather than an exception.
 */
package com.vivo.mobilead.antifraud.deviceid;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.dfp.SMSDK;
import com.vivo.mobilead.antifraud.encoding.ByteCodec;
import com.vivo.mobilead.antifraud.encoding.ByteStringUtils;
import com.vivo.mobilead.antifraud.report.AppContextHolder;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class DeviceIdManager {

    /**
     * Shared empty result that the sources return when nothing is stored or a read is skipped.
     */
    private static String EMPTY_VALUE  = "";
    /**
     * Built by init from the app id and the package name. getFirstValid reads it first, and
     * saveToAll writes to it.
     */
    private IdSource primarySource;// ID存储源

    /**
     * Written by saveToAll alongside primarySource, with the app id prefixed to the stored text.
     */
    private IdSource fileSource;

    /**
     * Read last by getFirstValid. Nothing in this class writes to it.
     */
    private IdSource secondarySource;

    /**
     * Read second by getFirstValid. Its stored value passes through SMSDK.xx6 when read.
     */
    private IdSource packageSource;

    /**
     * Read only by populate.
     */
    private IdSource listSource;

    /**
     * Read only by populate. Its files are named after the report id given to init.
     */
    private IdSource pathSource;

    private static DeviceIdManager instance;

    private DeviceIdManager() {
    }

    /**
     * Double-checked locking: the outer check skips the monitor once the instance exists, and the
     * inner one stops two racing threads from each constructing one.
     */
    public static DeviceIdManager getInstance() {
        if (instance == null) {
            synchronized (DeviceIdManager.class) {
                if (instance == null) {
                    instance = new DeviceIdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the value of the first source whose get yields a non-empty string, skipping any
     * source that throws; for example, sources giving [throws, "", "abc"] return "abc", and ""
     * comes back when every source is empty or fails.
     */
    private static String firstNonEmpty(List<IdSource> sources) {
        for (IdSource source : sources) {
            try {
                String value = source.get();
                if (TextUtils.isEmpty(value)) {
                    continue;
                }
                return value;
            } catch (Throwable localThrowable) {

            }
        }
        return "";
    }

    /**
     * Copies each source's current value into the sink, then the result of getFirstValid. It
     * dereferences every source field, so init must have completed first.
     */
    public final void populate(DeviceInfoSink sink) {
        sink.setPrimaryId(primarySource.get());
        sink.setFileId(fileSource.get());
        sink.setSecondaryId(secondarySource.get());
        sink.setListId(listSource.get());
        sink.setPackageId(packageSource.get());
        sink.setPathId(pathSource.get());
        sink.setFirstValid(getFirstValid());
    }

    /**
     * Writes the same id to the prefs-backed primary source and the file-backed file source.
     * Errors are caught inside each write, so a failure in one store does not stop the other.
     */
    public final void saveToAll(String id) {
        if (primarySource != null) {
            primarySource.write(id);
        }
        if (fileSource != null) {
            fileSource.write(id);
        }
    }

    /**
     * Replaces all six sources: the primary and file sources take the app id, and the file and
     * external-path sources name their files after the report id. The synchronized getters wait
     * until it finishes. If a constructor throws, the fields assigned before it keep their new
     * sources and the rest keep their previous ones.
     */
    public final synchronized void init(String reportId, String appId) {
        try {
            primarySource = new PackageHashIdSource(appId);
            fileSource = new FileIdSource(appId, reportId);
            secondarySource = new FixedIdSource();
            listSource = new PathListIdSource();
            packageSource = new PackageNameIdSource();
            pathSource = new ExternalPathIdSource(reportId);
        } catch (Exception ex) {

        }
    }

    /**
     * Returns "" until init has set the file source.
     */
    public final synchronized String getFileId() {
        if (fileSource == null) {
            return "";
        }
        return fileSource.get();
    }

    /**
     * Tries the primary, package and secondary sources in that order, skipping unset ones, and
     * returns the first non-empty value; for example, primary "" and package "abc" give "abc".
     */
    public final synchronized String getFirstValid() {
        List<IdSource> arrayList = new ArrayList<>();
        if (primarySource != null) {
            arrayList.add(primarySource);
        }
        if (packageSource != null) {
            arrayList.add(packageSource);
        }
        if (secondarySource != null) {
            arrayList.add(secondarySource);
        }
        for (IdSource next : arrayList) {
            String value = next.get();
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return "";
    }

    /**
     * Returns "" before init. Afterwards it returns whatever the primary source reads, which is
     * null when that source has no hash.
     */
    public final synchronized String getPrimaryId() {
        if (primarySource == null) {
            return "";
        }
        return primarySource.get();
    }

    /**
     * Prefs source whose file name and key are constants computed once at class load.
     */
    public static final class ConstantIdSource extends PrefsIdSource {
        private static final String PREFS_NAME = ByteStringUtils.decodeText(StringDecryptor.decryptString(new byte[]{}, 197));

        private static final String PREFS_KEY = ByteStringUtils.decodeText(StringDecoder.decode(new byte[]{}, 238));

        @Override
        public final String getPrefsName() {
            return PREFS_NAME;
        }

        @Override
        public final String getPrefsKey() {
            return PREFS_KEY;
        }
    }

    /**
     * Works like ConstantIdSource, except that the name and key are recomputed on every call. init
     * uses it as the secondary source.
     */
    public static final class FixedIdSource extends PrefsIdSource {
        private FixedIdSource() {
        }

        @Override
        public final String getPrefsName() {
            return ByteStringUtils.decodeText(StringDecoder.decode(new byte[]{}, 28));
        }

        @Override
        public final String getPrefsKey() {
            return ByteStringUtils.decodeText(StringDecryptor.decryptString(new byte[]{}, 255));
        }
    }

    /**
     * File source with a single fixed path, resolved under the external storage root by
     * FileListIdSource.
     */
    public static final class PathListIdSource extends FileListIdSource {
        private static final String DEFAULT_PATH = ByteStringUtils.decodeText(StringDecryptor.decryptString(new byte[]{}, 205));

        /**
         * getPaths returns this list without making a copy.
         */
        private List<String> paths = new ArrayList<>();

        public PathListIdSource() {
            paths.add(DEFAULT_PATH);
        }

        @Override
        public final List<String> getPaths() {
            return paths;
        }
    }

    /**
     * Prefs source whose file name and key are the same value: ByteCodec.digest of the package
     * name plus a constant suffix.
     */
    public static final class PackageNameIdSource extends PrefsIdSource {

        private static final String NAME_SUFFIX = ByteStringUtils.decodeText(StringDecryptor.decryptString(new byte[]{}, 14));

        private PackageNameIdSource() {
        }

        @Override
        public final String getPrefsName() {
            Context context = AppContextHolder.context;
            // Without an application context there is no name. readValue then returns null, and
            // storeValue stores nothing.
            if (context == null) {
                return null;
            }
            return ByteCodec.digest(context.getPackageName() + NAME_SUFFIX);
        }

        @Override
        public final String getPrefsKey() {
            // The key equals the file name, so both are recomputed from the package name on each
            // call.
            return getPrefsName();
        }

        @Override
        public final String readValue() {
            // An empty or missing stored value short-cuts to the empty string without calling
            // SMSDK.xx6, which otherwise receives the prefs name as its second argument.
            String value = super.readValue();
            if (TextUtils.isEmpty(value)) {
                return EMPTY_VALUE;
            }
            return SMSDK.xx6(value, getPrefsName());
        }
    }

    /**
     * File source that names its file from a constant base plus the report id and looks for it
     * under five directories relative to the external storage root.
     */
    public static final class ExternalPathIdSource extends FileListIdSource {

        private String fileName;

        private List<String> paths;
        private static final String BASE_NAME = ByteStringUtils.decodeText(StringDecryptor.decryptString(new byte[]{}, 71));
        /**
         * The empty first entry yields the separator plus the file name, which puts the file
         * directly in the storage root once FileListIdSource prefixes it.
         */
        private static final String[] ROOT_DIRS = {
                "",
                ByteStringUtils.decodeText(StringDecryptor.decryptString(new byte[]{}, 144)),
                ByteStringUtils.decodeText(StringDecoder.decode(new byte[]{}, 52)),
                ByteStringUtils.decodeText(StringDecoder.decode(new byte[]{}, 182)),
                ByteStringUtils.decodeText(StringDecryptor.decryptString(new byte[]{}, 29)),
        };

        public ExternalPathIdSource(String reportId) {
            // For example, report id "r1" gives BASE_NAME + "r1". readValue later passes the same
            // name to SMSDK.xx6.
            fileName = BASE_NAME + reportId;

            paths = new ArrayList<>();
            // Order matters: readValue returns the first existing file in this order, and
            // storeValue writes each missing one.
            for (String dir : ROOT_DIRS) {
                paths.add(dir + File.separator + fileName);
            }
        }

        @Override
        public final List<String> getPaths() {
            return paths;
        }

        @Override
        public final String readValue() {
            String value = super.readValue();
            if (TextUtils.isEmpty(value)) {
                return EMPTY_VALUE;
            }
            return SMSDK.xx6(value, fileName);
        }
    }

    /**
     * Prefs source whose file name and key are both one hash, built at construction from the app
     * id, a constant separator and the package name.
     */
    public static final class PackageHashIdSource extends PrefsIdSource {

        private String hash;

        public PackageHashIdSource(String appId) {
            Context context = AppContextHolder.context;
            // Leaving hash null makes both the name and the key empty, so this source reads null
            // and stores nothing.
            if (context == null) {
                return;
            }
            try {
                hash = ByteCodec.digest(appId + StringDecryptor.decryptString(new byte[]{}, 41) + context.getPackageName());
            } catch (Exception localException) {

            }
        }

        @Override
        public final String getPrefsName() {
            return hash;
        }

        @Override
        public final String getPrefsKey() {
            return hash;
        }
    }

    /**
     * File source whose text carries a prefix before the id and is passed through
     * ByteCodec.encodeBytes before storage.
     */
    public static final class FileIdSource extends FileListIdSource {

        private List<String> paths;
        private String prefix;

        private static final String BASE_NAME = ByteStringUtils.decodeText(StringDecoder.decode(new byte[]{}, 149));

        /**
         * With no root directories the path list stays empty, so reads return null and writes
         * store nothing.
         */
        private static final String[] ROOT_DIRS = {};

        public FileIdSource(String key, String reportId) {
            // init passes the app id here, so it becomes the prefix of every written value.
            this.prefix = key;
            String fileName = BASE_NAME + reportId;

            paths = new ArrayList<>();
            for (int i = 0; i < ROOT_DIRS.length; i++) {
                paths.add(ROOT_DIRS[i] + File.separator + fileName);
            }
        }

        @Override
        public final List<String> getPaths() {
            return paths;
        }

        @Override
        public final void write(String id) {
            try {
                // The stored text is ByteCodec.encodeBytes of the prefix, a constant separator and
                // the id, using the platform's default charset bytes.
                super.write(ByteCodec.encodeBytes((prefix + StringDecoder.decode(new byte[]{}, 99) + id).getBytes()));
            } catch (IOException e) {
            }
        }
    }

    /**
     * Base for sources stored as files under external storage. Subclasses supply only the relative
     * paths, which are tried in list order.
     */
    public abstract static class FileListIdSource extends AbstractIdSource {
        private FileListIdSource() {
        }

        private static String externalRoot() {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }

        public abstract List<String> getPaths();

        /**
         * Files that already exist are never overwritten, so the first id stored at a path stays
         * there. Each write goes through a sibling temp file that is then renamed onto the target.
         */
        @Override
        public final void storeValue(String text) {
            try {
                String flag = StringDecoder.decode(new byte[]{}, 2);
                // Any non-blank flag skips all file writes.
                if (!ByteCodec.isBlank(flag)) {
                    return;
                }
                // Writing is skipped when the disabled-types set from VivoAntiFraud.option
                // contains the decoded type name.
                Set<String> set = VivoAntiFraud.option.getDisabledTypes();
                boolean disabledSDID = false;
                if (set != null) {
                    disabledSDID = set.contains(ByteStringUtils.decodeText(StringDecoder.decode(new byte[]{}, 7)));
                }
                if (disabledSDID) {
                    return;
                }
                List<String> paths = getPaths();
                if (paths == null || paths.size() == 0) {
                    return;
                }
                String root = Environment.getExternalStorageDirectory().getAbsolutePath();
                Iterator<String> iterator = paths.iterator();
                while (iterator.hasNext()) {
                    String path = iterator.next();
                    // Each path is relative to the external storage root and joined to it with a
                    // separator.
                    File file = new File(root + File.separator + path);
                    try {
                        if (!file.exists()) {
                            // Parent directories are created first so the temp file can be opened.
                            // The result of mkdirs is ignored; if creation failed, the writer
                            // below throws instead.
                            file.getParentFile().mkdirs();
                            File writeTempFile = new File(file.getPath() + StringDecryptor.decryptString(new byte[]{}, 49));
                            // Empty text aborts this path through an IOException caught below,
                            // before any file is opened, so no empty file is created.
                            if (ByteStringUtils.isEmpty(text)) {
                                throw new IOException(StringDecoder.decode(new byte[]{(byte) -13, (byte) -102, (byte) -10, (byte) -109, (byte) -77, (byte) -36, (byte) -82, (byte) -114, (byte) -20, (byte) -107, (byte) -31, (byte) -124, (byte) -9, (byte) -41, (byte) -78, (byte) -33, (byte) -81, (byte) -37, (byte) -94}, 149));
                            }
                            FileWriter writer = null;
                            try {
                                writer = new FileWriter(writeTempFile);
                                writer.write(text);
                            } finally {
                                if (writer != null) {
                                    writer.close();
                                }
                            }
                            // write to a temporary file first, then move it into place
                            writeTempFile.renameTo(file);
                        }
                    } catch (Exception e) {
                    }
                }
            } catch (Exception e) {
            }
        }

        /**
         * Returns the content of the first listed file that exists, read through
         * ByteCodec.readFile; if reading it throws, the next path is tried. It returns the empty
         * string when no file exists or the type is disabled, and null when the flag is not blank
         * or no paths are listed.
         */
        @Override
        public String readValue() {
            String value = EMPTY_VALUE;
            try {
                String flag = StringDecryptor.decryptString(new byte[]{(byte) 99, (byte) 104, (byte) 120, (byte) 52, (byte) 67, (byte) 109, (byte) 85, (byte) 77, (byte) 97, (byte) 69, (byte) 89, (byte) 50, (byte) 85, (byte) 121, (byte) 70, (byte) 77, (byte) 74, (byte) 86, (byte) 89, (byte) 108, (byte) 84, (byte) 67, (byte) 78, (byte) 78, (byte) 89, (byte) 122, (byte) 70, (byte) 48, (byte) 78, (byte) 88, (byte) 69, (byte) 117, (byte) 97, (byte) 122, (byte) 78, (byte) 110, (byte) 73, (byte) 110, (byte) 65, (byte) 43, (byte) 102, (byte) 122, (byte) 78, (byte) 115, (byte) 80, (byte) 50, (byte) 115, (byte) 107, (byte) 100, (byte) 106, (byte) 100, (byte) 119, (byte) 78, (byte) 81, (byte) 61, (byte) 61, (byte) 10}, 19);
                // This flag check works like the one in storeValue, except that a non-blank flag
                // makes reads return null.
                if (!ByteCodec.isBlank(flag)) {
                    return null;
                }
                Set<String> set = VivoAntiFraud.option.getDisabledTypes();
                boolean disabledSDID = false;
                if (set != null) {
                    disabledSDID = set.contains(ByteStringUtils.decodeText(StringDecoder.decode(new byte[]{}, 142)));
                }
                if (disabledSDID) {
                    return EMPTY_VALUE;
                }
                List<String> paths = getPaths();
                // Null and empty path lists both give null, unlike the empty string returned when
                // the listed files are simply absent.
                if (paths == null) {
                    return null;
                }
                if (paths.size() == 0) {
                    return null;
                }
                String root = Environment.getExternalStorageDirectory().getAbsolutePath();
                for (String path : paths) {
                    File file = new File(root + File.separator + path);
                    try {
                        if (!file.exists()) {
                            continue;
                        }
                        return ByteCodec.readFile(file);
                    } catch (Exception localIOException1) {

                    }
                }
                return value;
            } catch (Exception e) {

            }
            return value;
        }
    }

    /**
     * Base for sources stored in app-private SharedPreferences. Subclasses give the prefs file
     * name and the key inside it.
     */
    public abstract static class PrefsIdSource extends AbstractIdSource {
        private PrefsIdSource() {
        }

        /**
         * Returns null without an application context. MODE_PRIVATE limits the prefs file to this
         * app.
         */
        private static SharedPreferences openPrefs(String name) {
            Context context = AppContextHolder.context;
            if (context == null) {
                return null;
            }
            return context.getSharedPreferences(name, Context.MODE_PRIVATE);
        }

        public abstract String getPrefsName();

        /**
         * Stores only when both the name and the key are non-empty. apply updates memory at once
         * and writes to disk asynchronously.
         */
        @Override
        public final void storeValue(String value) {
            try {
                String prefsName = getPrefsName();
                String prefsKey = getPrefsKey();
                if (!TextUtils.isEmpty(prefsName)) {
                    if (!TextUtils.isEmpty(prefsKey)) {
                        SharedPreferences sharedPreferences = openPrefs(prefsName);
                        if (sharedPreferences == null) {
                            return;
                        }
                        SharedPreferences.Editor edit = sharedPreferences.edit();
                        edit.putString(prefsKey, value);
                        edit.apply();
                    }
                }
            } catch (Exception localException) {

            }
        }

        public abstract String getPrefsKey();

        /**
         * Returns null when the name or key is empty or there is no context. Otherwise it returns
         * the stored string, or the empty default when the key is absent or reading throws.
         */
        @Override
        public String readValue() {
            String str = EMPTY_VALUE;
            try {
                String prefsName = getPrefsName();
                String prefsKey = getPrefsKey();
                if (!TextUtils.isEmpty(prefsName)) {
                    if (!TextUtils.isEmpty(prefsKey)) {
                        SharedPreferences sharedPreferences = openPrefs(prefsName);
                        if (sharedPreferences == null) {
                            return null;
                        }
                        return sharedPreferences.getString(prefsKey, str);
                    }
                }
                return null;
            } catch (Exception localException) {

            }
            return str;
        }
    }

    /**
     * Guards each source so that several get calls may read together while write holds the lock
     * exclusively. The lock is fair, so a waiting writer is not starved by a steady stream of
     * reads.
     */
    public abstract static class AbstractIdSource implements IdSource {
        private ReadWriteLock lock = new ReentrantReadWriteLock(true);

        private AbstractIdSource() {
        }

        public abstract void storeValue(String text);

        /**
         * Waits at most 50 ms for the read lock. On timeout, interruption or an exception from
         * readValue it returns the empty string instead of blocking, so reads that overlap a slow
         * write come back empty.
         */
        @Override
        public final String get() {
            String str = EMPTY_VALUE;
            try {
                if (lock.readLock().tryLock(50L, TimeUnit.MILLISECONDS)) {
                    try {
                        return readValue();
                    } finally {
                        lock.readLock().unlock();
                    }
                }
            } catch (Exception localException) {

            }
            return str;
        }

        public abstract String readValue();

        /**
         * Null or empty text is ignored before locking, so this path never clears a stored id.
         * Unlike get, it waits without limit for the write lock.
         */
        @Override
        public void write(String text) {
            if (TextUtils.isEmpty(text)) {
                return;
            }
            try {
                lock.writeLock().lock();
                storeValue(text);
            } catch (Exception localException) {

            } finally {
                lock.writeLock().unlock();
            }
        }
    }

    /**
     * Contract the manager relies on: get returns the stored id or an empty value, and write
     * stores a new one.
     */
    public interface IdSource {
        String get();
        void write(String text);
    }
}
