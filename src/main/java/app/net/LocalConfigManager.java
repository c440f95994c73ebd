/*
 * Keeps three in-memory maps (configMap, customParams, nestedConfigs) that mirror JSON strings
 * held in MmkvStore. The load and parse methods merge a stored or given JSON object into a map key
 * by key, and the save methods write the whole map back as one JSON string. reportEvent picks a
 * suffix from the event type, builds event names from it and forwards them to ReportManager.
 * saveEvent adds timestamped entries to nestedConfigs and persists them; flushPendingReports later
 * reads the stored entries, hands each to EventUploader, then blanks the stored value and clears
 * the map. loadDecryptedConfig reads an asset, gunzips it and passes the text to AesUtils.
 */
package app.net;

import app.asset.crypto.AesUtils;
import app.asset.crypto.AssetReader;
import app.asset.crypto.HashUtils;
import app.asset.crypto.Logger;
import app.asset.crypto.MmkvStore;
import app.logstore.EventUploader;
import app.stat.SdkManager;
import app.state.StateHolder;
import app.text.constants.StringConstants;
import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;
import sdk.core.stats.report.impl.ReportManager;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.sztz.agh.xxy.wqe.xxx.Utils;
import com.umeng.commonsdk.UMConfigure;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

/**
 * 配置管理器（单例），负责：
 * - 配置、自定义参数与待上报事件的本地存储读写（MMKV）
 * - 按事件类型拼接事件名并上报统计事件
 * - 友盟ID、渠道号、设备ID获取
 * - 读取资源中的压缩加密配置并解密
 */
public class LocalConfigManager {

    /**
     * Values are whatever JSONObject.get returns (String, Number, Boolean, JSONObject, JSONArray
     * or JSONObject.NULL). Parsing and loading merge into this map and the shown code never
     * removes keys, so a key absent from newer JSON keeps its older value.
     */
    public HashMap<String, Object> configMap = new HashMap<>();

    /**
     * Replaced wholesale by updateCustomParams but merged into by loadCustomParams, so the two can
     * leave different contents for the same input.
     */
    public HashMap<String, Object> customParams = new HashMap<>();

    /**
     * Keys come either from saveEvent (name plus millisecond timestamp) or from the top-level keys
     * read by loadNestedConfigs; flushPendingReports clears it after uploading.
     */
    public HashMap<String, Map<String, Object>> nestedConfigs = new HashMap<>();

    public static LocalConfigManager instance;

    /**
     * Creates the shared instance on the first call and returns that same object while the static
     * field stays set.
     */
    public static LocalConfigManager getInstance() {
        if (instance == null) {
            instance = new LocalConfigManager();
        }
        return instance;
    }

    /**
     * 将配置JSON解析后合并到配置表并持久化到本地存储
     *
     * @param data JSON格式配置字符串
     */
    public void parseAndStore(String data) {
        // The raw input is logged before any check, so empty or null input is logged too.
        Logger.logDebugMessage(
                StringDecoder.decode(new byte[]{}, 175),
                StringDecryptor.decryptString(new byte[]{}, 115) + data);
        try {
            // Null or empty input skips parsing, but saveConfig below still runs and rewrites
            // whatever configMap already holds. Because new JSONObject parses the whole string
            // first, malformed input adds no keys: the JSONException jumps straight to the catch
            // and nothing is saved.
            if (!TextUtils.isEmpty(data)) {
                JSONObject jsonObject = new JSONObject(data);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object value = jsonObject.get(key);
                    configMap.put(key, value);
                    Logger.logDebugMessage(StringDecoder.decode(new byte[]{}, 231), StringDecryptor.decryptString(new byte[]{}, 215) + key + StringDecoder.decode(new byte[]{}, 88) + value);
                }
            }
            saveConfig();
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.logDebugMessage(StringDecryptor.decryptString(new byte[]{}, 143), StringDecoder.decode(new byte[]{}, 202) + e);
        }
    }

    /**
     * Merges the stored JSON into configMap: a stored key overwrites the same in-memory key, and
     * keys only in memory are kept. Missing or empty storage leaves the map untouched.
     */
    public void loadConfig() {
        try {
            String data = MmkvStore.getString(StringDecoder.decode(new byte[]{}, 79), "");
            if (!TextUtils.isEmpty(data)) {
                Logger.logDebugMessage(StringDecoder.decode(new byte[]{}, 85), StringDecryptor.decryptString(new byte[]{}, 108) + data);

                JSONObject jsonObject = new JSONObject(data);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object value = jsonObject.get(key);
                    configMap.put(key, value);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.logDebugMessage(StringDecryptor.decryptString(new byte[]{}, 232), StringDecoder.decode(new byte[]{}, 54) + e);
        }
    }

    public void saveConfig() {
        // An empty map writes nothing, so an earlier stored value stays in place; emptying
        // configMap never blanks storage.
        if (configMap != null && configMap.size() > 0) {
            JSONObject jsonObject = new JSONObject(configMap);
            MmkvStore.putString(StringDecoder.decode(new byte[]{}, 197), jsonObject.toString());
        }
    }

    /**
     * Returns false when the service is missing or there is no active network, but returns true if
     * any step throws, so a failure to check counts as connected.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(StringDecryptor.decryptString(new byte[]{}, 88));
            if (connectivityManager == null) {
                return false;
            }
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            // A network that is present but not available (isAvailable false) also gives false.
            return activeNetwork != null && activeNetwork.isAvailable();
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.logDebug(StringDecryptor.decryptString(new byte[]{}, 192), StringDecryptor.decryptString(new byte[]{}, 67) + e);
            return true;
        }
    }

    /**
     * 按事件类型拼接事件名后上报统计事件
     *
     * @param type   事件类型
     * @param params 事件参数
     */
    public void reportEvent(String type, HashMap<String, String> params) {
        // type and params must be non-null: type.hashCode() and params.keySet() run outside any
        // try, so null throws to the caller.
        HashMap<String, Object> map = new HashMap<>();
        String channel = "";
        String channelValue;
        // 65535 is Character.MAX_VALUE, which no case in the second switch matches, so an
        // unrecognised type leaves channel as "".
        char c = 65535;
        // The switch on hashCode is only a fast pre-filter; each case confirms with equals because
        // different strings can share a hash, and a mismatch falls through with c unchanged.
        switch (type.hashCode()) {
            case -1434360120:
                if (type.equals(StringDecryptor.decryptString(new byte[]{}, 38))) {
                    c = 4;
                    break;
                }
                break;
            case -1274241265:
                if (type.equals(StringDecryptor.decryptString(new byte[]{}, 9))) {
                    c = 2;
                    break;
                }
                break;
            case 207125154:
                if (type.equals(StringDecoder.decode(new byte[]{}, 99))) {
                    c = 1;
                    break;
                }
                break;
            case 264576131:
                if (type.equals(StringDecoder.decode(new byte[]{}, 214))) {
                    c = 5;
                    break;
                }
                break;
            case 270055497:
                if (type.equals(StringDecryptor.decryptString(new byte[]{}, 246))) {
                    c = 3;
                    break;
                }
                break;
            case 1818829815:
                if (type.equals(StringDecryptor.decryptString(new byte[]{}, 203))) {
                    c = 0;
                    break;
                }
                break;
        }
        // Turns the index chosen above into the suffix; indices 0 to 5 each give a suffix and
        // 65535 gives none.
        switch (c) {
            case 0:
                channelValue = StringDecryptor.decryptString(new byte[]{}, 161);
                channel = channelValue;
                break;
            case 1:
                channelValue = StringDecoder.decode(new byte[]{}, 97);
                channel = channelValue;
                break;
            case 2:
                channelValue = StringDecoder.decode(new byte[]{}, 72);
                channel = channelValue;
                break;
            case 3:
                channelValue = StringDecoder.decode(new byte[]{}, 141);
                channel = channelValue;
                break;
            case 4:
                channelValue = StringDecryptor.decryptString(new byte[]{}, 12);
                channel = channelValue;
                break;
            case 5:
                channelValue = StringDecryptor.decryptString(new byte[]{}, 187);
                channel = channelValue;
                break;
        }
        // Copies params into an Object map, leaving out one key. For keys that contain a given
        // substring, a non-empty value is stored as an Integer when it parses: "12" becomes 12,
        // while "1.5" or "abc" throws NumberFormatException and is kept as the String.
        for (String key : params.keySet()) {
            if (!StringDecoder.decode(new byte[]{}, 168).equals(key)) {
                String value = params.get(key);
                if (key.contains(StringDecoder.decode(new byte[]{}, 235)) && !TextUtils.isEmpty(value)) {
                    try {
                        map.put(key, Integer.valueOf(value));
                    } catch (Exception e) {
                        map.put(key, value);
                    }
                } else {
                    map.put(key, value);
                }
            }
        }
        // With a suffix, up to two events are sent and the plain type name is never used. For
        // three particular types an extra event is tracked first, its name being a prefix, one
        // param value, a separator and the suffix. params.get returns null for a missing key, and
        // string concatenation turns that into the text "null" inside the name.
        if (channel.length() > 0) {
            if (type.equals(StringDecoder.decode(new byte[]{}, 122)) || type.equals(StringDecryptor.decryptString(new byte[]{}, 152)) || type.equals(StringDecryptor.decryptString(new byte[]{}, 42))) {
                ReportManager.getInstance().trackEvent(StringDecoder.decode(new byte[]{}, 87) + params.get(StringDecryptor.decryptString(new byte[]{}, 191)) + StringDecoder.decode(new byte[]{}, 170) + channel, map);
            }
            String eventName = params.get(StringDecoder.decode(new byte[]{}, 74));
            // When the suffix contains a certain substring, a fixed name replaces the param value
            // as the middle part of the second event name.
            if (channel.contains(StringDecoder.decode(new byte[]{}, 185))) {
                eventName = StringDecoder.decode(new byte[]{}, 176);
            }
            ReportManager.getInstance().trackEvent(StringDecoder.decode(new byte[]{}, 199) + params.get(StringDecryptor.decryptString(new byte[]{}, 32)) + StringDecryptor.decryptString(new byte[]{}, 24) + eventName + StringDecryptor.decryptString(new byte[]{}, 78) + channel, map);
            // Returning here keeps the event from also being tracked under its raw type below.
            return;
        }
        // Reached only when no suffix matched; the filtered map is tracked under the type string
        // itself.
        ReportManager.getInstance().trackEvent(type, map);
    }

    /**
     * 解析JSON字符串为HashMap（用于解析嵌套配置）
     */
    public final HashMap<String, Object> parseJsonToMap(String json) {
        // Returns an empty map for null, malformed or non-object JSON, because the exception is
        // swallowed; callers cannot tell this from an empty object.
        HashMap<String, Object> resultMap = new HashMap<>();
        try {
            JSONObject typeObject = new JSONObject(json);
            Iterator<String> paramsKeys = typeObject.keys();
            while (paramsKeys.hasNext()) {
                String paramKey = paramsKeys.next();
                Object paramValue = typeObject.get(paramKey);
                resultMap.put(paramKey, paramValue);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return resultMap;
    }

    /**
     * The cached ID is read first; only when it is empty is UMConfigure queried, and only a
     * non-empty answer is stored. With no ID available it returns "", and if the query throws, the
     * value read from storage (possibly "") is returned.
     */
    public String getUmengId(Context context) {
        String umengId = MmkvStore.getString(StringDecoder.decode(new byte[]{}, 62), "");
        try {
            if (TextUtils.isEmpty(umengId)) {
                umengId = UMConfigure.getUmengZID(context);
                if (TextUtils.isEmpty(umengId)) {
                    return "";
                }
                MmkvStore.putString(StringDecryptor.decryptString(new byte[]{}, 184), umengId);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return umengId;
    }

    /**
     * 获取渠道号
     */
    public String getChannel() {
        // When nothing is stored, StringConstants.decodedText is returned instead, and that
        // fallback is not written back.
        String channel = MmkvStore.getString(StringDecryptor.decryptString(new byte[]{}, 162), "");
        if (TextUtils.isEmpty(channel)) {
            return StringConstants.decodedText;
        }
        return channel;
    }

    /**
     * 获取设备ID
     */
    public String getDeviceId() {
        // Falls back to the result of Utils.QkSF, which is not stored here, so it is recomputed on
        // every call until a device ID is stored.
        String deviceId = MmkvStore.getString(StringDecoder.decode(new byte[]{}, 37), "");
        if (TextUtils.isEmpty(deviceId)) {
            return Utils.QkSF(StringDecryptor.decryptString(new byte[]{}, 57), StringDecryptor.decryptString(new byte[]{}, 195));
        }
        return deviceId;
    }

    /**
     * Replaces rather than merges: all old entries are dropped before putAll. Null or empty input
     * is ignored, so this method cannot empty customParams or its stored copy.
     */
    public void updateCustomParams(Map<String, Object> params) {
        try {
            if (params != null) {
                if (params.size() > 0) {
                    Logger.logDebugMessage(StringDecoder.decode(new byte[]{}, 226), StringDecryptor.decryptString(new byte[]{}, 33) + params);
                    if (this.customParams != null) {
                        this.customParams.clear();
                        this.customParams.putAll(params);
                        saveCustomParams();
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            Logger.logDebugMessage(StringDecryptor.decryptString(new byte[]{}, 184), StringDecryptor.decryptString(new byte[]{}, 106) + t);
        }
    }

    /**
     * Unlike updateCustomParams this merges, so entries already in memory that are absent from
     * storage survive.
     */
    public void loadCustomParams() {
        try {
            String data = MmkvStore.getString(StringDecoder.decode(new byte[]{}, 20), "");
            if (!TextUtils.isEmpty(data)) {
                Logger.logDebugMessage(StringDecoder.decode(new byte[]{}, 245), StringDecoder.decode(new byte[]{}, 199) + data);

                JSONObject jsonObject = new JSONObject(data);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object value = jsonObject.get(key);
                    this.customParams.put(key, value);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.logDebugMessage(StringDecoder.decode(new byte[]{}, 217), StringDecoder.decode(new byte[]{}, 217) + e);
        }
    }

    /**
     * As with saveConfig, an empty map writes nothing and leaves the earlier stored string in
     * place.
     */
    public void saveCustomParams() {
        if (this.customParams != null && this.customParams.size() > 0) {
            JSONObject jsonObject = new JSONObject(this.customParams);
            MmkvStore.putString(StringDecoder.decode(new byte[]{}, 203), jsonObject.toString());
        }
    }

    /**
     * 获取服务器地址
     */
    public String getServerUrl() {
        // Returns "" when nothing has been stored.
        return MmkvStore.getString(StringDecoder.decode(new byte[]{}, 30), "");
    }

    /**
     * 是否启用
     */
    public boolean isEnabled() {
        return MmkvStore.getBoolean(StringDecoder.decode(new byte[]{}, 150), false);
    }

    /**
     * 获取重试间隔
     */
    public int getRetryInterval() {
        // This getter and the two below return the stored int, or their default (30, 1 or 60) when
        // the key is absent.
        return MmkvStore.getInt(StringDecryptor.decryptString(new byte[]{}, 84), 30);
    }

    public int getSampleRate() {
        return MmkvStore.getInt(StringDecryptor.decryptString(new byte[]{}, 156), 1);
    }

    public int getUploadInterval() {
        return MmkvStore.getInt(StringDecoder.decode(new byte[]{}, 111), 60);
    }


    /**
     * Each top-level value in the stored JSON is turned into a map and uploaded; its type argument
     * is one field read through String.valueOf, so a missing field becomes the text "null". If an
     * upload throws partway, the catch skips the blanking below, so every entry, including those
     * already sent, stays stored and is sent again on the next flush.
     */
    public void flushPendingReports() {
        try {
            String storedJson = MmkvStore.getString(StringDecoder.decode(new byte[]{}, 237), "");
            if (!TextUtils.isEmpty(storedJson)) {
                JSONObject reportsJson = new JSONObject(storedJson);
                Iterator<String> keys = reportsJson.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object reportObject = reportsJson.get(key);
                    // A JSONObject value gives its JSON text here; any other value fails to parse
                    // and gives an empty map, which is still uploaded.
                    Map<String, Object> typeMap = this.parseJsonToMap(reportObject.toString());
                    EventUploader.getInstance().uploadEvent(
                            String.valueOf(typeMap.get(StringDecryptor.decryptString(new byte[]{}, 139))),
                            new JSONObject(typeMap).toString()
                    );
                }
                // Storage is blanked and the map cleared only after every entry in the loop has
                // been handed off without an exception.
                MmkvStore.putString(StringDecryptor.decryptString(new byte[]{}, 132), "");
                this.nestedConfigs.clear();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Each stored value becomes its own map under its key, overwriting an in-memory entry with the
     * same key and keeping the others; a value that is not a JSON object becomes an empty map.
     */
    public void loadNestedConfigs() {
        try {
            String data = MmkvStore.getString(StringDecryptor.decryptString(new byte[]{}, 56), "");
            if (!TextUtils.isEmpty(data)) {
                Logger.logDebugMessage(StringDecoder.decode(new byte[]{}, 46), StringDecryptor.decryptString(new byte[]{}, 68) + data);

                JSONObject jsonObject = new JSONObject(data);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object value = jsonObject.get(key);
                    HashMap<String, Object> map = parseJsonToMap(value.toString());
                    if (this.nestedConfigs != null) {
                        this.nestedConfigs.put(key, map);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.logDebugMessage(StringDecoder.decode(new byte[]{}, 71), StringDecryptor.decryptString(new byte[]{}, 4) + e);
        }
    }

    /**
     * 解压gzip数据
     *
     * @param bytes gzip数据
     * @return 解压后的数据
     */
    public static byte[] gunzip(byte[] bytes) {
        // Returns null whenever reading fails before toByteArray, for example when the input is
        // not gzip data or is null. Both the success and failure paths close all three streams
        // before returning.
        byte[] uncompressedData = null;
        GZIPInputStream gzipInputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        ByteArrayInputStream byteArrayInputStream = null;
        try {
            byteArrayInputStream = new ByteArrayInputStream(bytes);
            gzipInputStream = new GZIPInputStream(byteArrayInputStream);
            // Data is copied in 1024-byte chunks until read returns -1 at the end of the gzip
            // stream.
            byte[] buffer = new byte[1024];
            byteArrayOutputStream = new ByteArrayOutputStream();
            while (true) {
                int len = gzipInputStream.read(buffer, 0, buffer.length);
                if (len == -1) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, len);
            }
            uncompressedData = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.flush();
        } catch (Throwable e) {
            try {
                e.printStackTrace();
                Logger.logDebug(StringDecryptor.decryptString(new byte[]{}, 156), StringDecoder.decode(new byte[]{}, 146) + e);
            } catch (Throwable e1) {
                // 记录日志失败时仍先关闭流再抛出
                try {
                    if (byteArrayOutputStream != null) {
                        byteArrayOutputStream.close();
                    }
                    if (gzipInputStream != null) {
                        gzipInputStream.close();
                    }
                    if (byteArrayInputStream != null) {
                        byteArrayInputStream.close();
                    }
                } catch (Throwable e2) {
                    e2.printStackTrace();
                    Logger.logDebug(StringDecoder.decode(new byte[]{}, 130), StringDecoder.decode(new byte[]{}, 161) + e2);
                }
                throw e1;
            }
            try {
                if (byteArrayOutputStream != null) {
                    byteArrayOutputStream.close();
                }
                if (gzipInputStream != null) {
                    gzipInputStream.close();
                }
                if (byteArrayInputStream != null) {
                    byteArrayInputStream.close();
                }
            } catch (Throwable e2) {
                e2.printStackTrace();
                Logger.logDebug(StringDecoder.decode(new byte[]{}, 14), StringDecoder.decode(new byte[]{}, 58) + e2);
            }
            return uncompressedData;
        }
        // Closing the ByteArray streams has no effect, but closing the GZIPInputStream releases
        // its native Inflater.
        try {
            byteArrayOutputStream.close();
            gzipInputStream.close();
            byteArrayInputStream.close();
        } catch (Throwable e2) {
            e2.printStackTrace();
            Logger.logDebug(StringDecryptor.decryptString(new byte[]{}, 136), StringDecoder.decode(new byte[]{}, 9) + e2);
        }
        return uncompressedData;
    }

    /**
     * gzip压缩字符串
     *
     * @param data 待压缩的字符串
     * @return 压缩后的数据
     */
    public byte[] gzip(String data) {
        // The buffer starts at the input's byte length; both getBytes calls use the platform
        // default charset, so the bytes depend on the device.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(data.getBytes().length);
        byte[] compressedData = null;
        try {
            GZIPOutputStream gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            gzipOutputStream.write(data.getBytes());
            // close writes the gzip trailer, so toByteArray must come after it, or the output
            // would be truncated. On an IOException null is returned.
            gzipOutputStream.close();
            compressedData = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return compressedData;
    }

    /**
     * Returns null when AssetReader reports the asset missing or the open or read throws. The
     * buffer is sized from available() and filled by one read call.
     */
    public byte[] readAsset(String assetFileName, Context context) {

        byte[] buffer = null;

        if (AssetReader.assetExists(assetFileName, context)) {
            try {
                AssetManager am = context.getAssets();
                InputStream fileInputStream = am.open(assetFileName);
                int size = fileInputStream.available();
                buffer = new byte[size];
                fileInputStream.read(buffer);
                fileInputStream.close();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return buffer;
    }

    /**
     * 此方法用于读取加密的配置，解密后回传
     */
    public String loadDecryptedConfig(String decryptedKey) {
        // The asset name is the hex digest from HashUtils of whatever Utils.REIdv returns, so both
        // must give the same value that was used when the asset was packaged.
        String path = HashUtils.digestHex(Utils.REIdv());
        String cipherText = "";
        try {

            byte[] compressedContent = readAsset(path, SdkManager.getSdkContext().getContext());

            if (compressedContent != null) {

                // If the asset is not valid gzip, gunzip returns null and new String(null) throws,
                // which the catch turns into a "" result.
                byte[] content = gunzip(compressedContent);

                String content_str = new String(content);
                // Whatever AesUtils returns for the Base64 text and the given key is returned; ""
                // means the asset was missing or some step threw.
                cipherText = AesUtils.decryptFromBase64(content_str, decryptedKey);

            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.logDebugMessage(StringDecryptor.decryptString(new byte[]{}, 206), StringDecryptor.decryptString(new byte[]{}, 145) + e);
        }
        return cipherText;
    }

    /**
     * 此方法用于存入int参数到缓存中
     */
    public void saveInt(String key, int value) {
        MmkvStore.putInt(key, value);
    }

    /**
     * 将指定key的int值累加后存回缓存，并返回累加后的值
     */
    public synchronized int incrementCounter(String key, int incrementValue) {
        // synchronized makes the read-add-write atomic only against other calls to this method on
        // this instance; saveInt and direct MmkvStore writes are not locked. Example: stored 5 and
        // increment 3 store and return 8; a missing key starts from 0. Sums past Integer.MAX_VALUE
        // wrap to negative.
        int currentValue = MmkvStore.getInt(key, 0);
        currentValue += incrementValue;
        MmkvStore.putInt(key, currentValue);
        return currentValue;
    }

    /**
     * 记录当前时间作为开始时间
     */
    public void markStartTime() {
        StateHolder stateHolder = StateHolder.getInstance();
        // Overwrites any earlier mark with the current epoch time in milliseconds.
        stateHolder.value = System.currentTimeMillis();
    }

    /**
     * 以名称加当前时间戳为key保存事件参数，并持久化到本地存储
     */
    public void saveEvent(String name, Map<String, Object> params) {
        // The key is name plus the millisecond time, e.g. name "a" at 1000 gives "a1000", so two
        // calls with the same name in the same millisecond overwrite each other. The whole map,
        // including entries from loadNestedConfigs, is serialised on every save. params is kept by
        // reference, so the caller's later changes show up in memory until the next save. The log
        // line runs even when params is null or empty.
        try {
            if (params != null) {
                if (params.size() > 0) {
                    if (nestedConfigs != null) {
                        nestedConfigs.put(String.valueOf(name + System.currentTimeMillis()), params);
                        JSONObject jsonObject = new JSONObject(nestedConfigs);
                        MmkvStore.putString(StringDecryptor.decryptString(new byte[]{}, 202), jsonObject.toString());
                    }
                }
            }
            Logger.logDebugMessage(StringDecoder.decode(new byte[]{}, 155), StringDecoder.decode(new byte[]{}, 126) + name);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
