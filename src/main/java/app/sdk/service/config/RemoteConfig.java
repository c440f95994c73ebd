/*
 * Turns one JSON configuration object into typed fields: a version and level number, two Settings
 * blocks, an ItemList, and a list of Records that is also indexed by key. The RemoteConfig
 * constructor does all the parsing and passes each sub-object or array to the matching nested
 * class, which reads its own keys. Missing keys fall back to the org.json opt defaults. An
 * exception is caught and printed, keeping whatever was parsed before it.
 */
package app.sdk.service.config;

import app.asset.crypto.Logger;
import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RemoteConfig {

    public String tag = RemoteConfig.class.getSimpleName();
    public int version;
    public int level;
    public Settings settings;
    public Settings options;
    public ItemList items;
    public List<Record> records;
    public HashMap<String, Record> recordsByKey;

    public RemoteConfig(JSONObject node) {

        // A null node only logs, so every field but tag keeps its default, and records and
        // recordsByKey stay null.
        if (node == null) {
            Logger.logDebugTrace(tag, StringDecoder.decode(new byte[]{}, 124));
            return;
        }

        try {

            // optInt yields 0 when the key is absent or not numeric, so a missing version reads as
            // 0.
            version = node.optInt(StringDecoder.decode(new byte[]{115, 27, 116, 3, 92, 49, 80, 40}, 0));
            level = node.optInt(StringDecoder.decode(new byte[]{}, 2));

            // When this object is absent, settings stays null without a log entry, unlike options
            // below.
            if (node.optJSONObject(StringDecryptor.decryptString(new byte[]{}, 43)) != null) {
                settings = new Settings(node.optJSONObject(StringDecoder.decode(new byte[]{}, 194)));
            }

            if (node.optJSONObject(StringDecoder.decode(new byte[]{}, 35)) != null)
                options = new Settings(node.optJSONObject(StringDecryptor.decryptString(new byte[]{}, 203)));
            else
                Logger.logDebugTrace(tag, StringDecryptor.decryptString(new byte[]{}, 189));

            if (node.optJSONArray(StringDecoder.decode(new byte[]{}, 66)) != null)
                items = new ItemList(node.optJSONArray(StringDecryptor.decryptString(new byte[]{}, 208)));

            JSONArray jsonArray = node.optJSONArray(StringDecryptor.decryptString(new byte[]{}, 51));
            // These collections are created only after the fields above parse without throwing; an
            // earlier exception leaves them null.
            records = new ArrayList<>();
            recordsByKey = new HashMap<>();

            // A missing or empty array gives empty, non-null collections.
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jo = jsonArray.getJSONObject(i);
                    Record r = new Record(jo);
                    // If two records share a key, the map keeps the later one while the list keeps
                    // both; for example, keys a, b, a give three list entries and two map entries.
                    recordsByKey.put(r.key, r);
                    records.add(r);
                }
            }

        } catch (Exception e) {
            // Fields set before the failure keep their values, so a non-object element in the
            // record array leaves records holding only the earlier elements.
            e.printStackTrace();
        }
    }

    public int getLevel() {
        return level;
    }

    public int getVersion() {
        return version;
    }

    public Settings getOptions() {
        return options;
    }

    public ItemList getItems() {
        return items;
    }

    public Settings getSettings() {
        return settings;
    }

    /**
     * Item, ItemList, Settings and Record are inner classes, so creating one needs an enclosing
     * RemoteConfig instance.
     */
    public class Item {

        public String name;
        public int type;
        public int weight;
        public int minValue;
        public int maxValue;
        public int interval;
        public int limit;
        public int count;
        public int defaultValue;

        public Item(JSONObject jsonItem) {
            this.name = jsonItem.optString(StringDecryptor.decryptString(new byte[]{}, 182));
            this.type = jsonItem.optInt(StringDecryptor.decryptString(new byte[]{}, 200));
            this.minValue = jsonItem.optInt(StringDecryptor.decryptString(new byte[]{}, 175));
            this.maxValue = jsonItem.optInt(StringDecoder.decode(new byte[]{}, 35));
            this.weight = jsonItem.optInt(StringDecoder.decode(new byte[]{}, 87));
            this.limit = jsonItem.optInt(StringDecoder.decode(new byte[]{}, 234));
            this.interval = jsonItem.optInt(StringDecryptor.decryptString(new byte[]{}, 252));
            this.count = jsonItem.optInt(StringDecryptor.decryptString(new byte[]{}, 103));
            // Unlike the other fields, defaultValue falls back to -1 when absent, so 0 can remain
            // a real configured value.
            this.defaultValue = jsonItem.optInt(StringDecryptor.decryptString(new byte[]{}, 203), -1);
        }
    }

    public class ItemList {

        public List<Item> list = new ArrayList<>();
        public HashMap<String, Item> byKey = new HashMap<>();

        /**
         * The array must be non-null; the constructor only calls this after checking that the
         * array exists.
         */
        public ItemList(JSONArray json) {

            try {
                for (int i = 0; i < json.length(); i++) {
                    JSONObject jsonItem = json.getJSONObject(i);
                    Item item = new Item(jsonItem);
                    list.add(item);
                    // Items with the same name overwrite each other in byKey, and a missing name
                    // becomes the empty string from optString.
                    byKey.put(item.name, item);
                }
            } catch (Exception e) {
                // A non-object element stops the loop, so list and byKey keep only the items read
                // before it.
                e.printStackTrace();
            }
        }
    }

    public class Settings {

        public int dailyLimit;
        public int totalLimit;
        public int resetHour;
        public int cooldown;

        public Settings(JSONObject jsonSetting) {

            this.dailyLimit = jsonSetting.optInt(StringDecryptor.decryptString(new byte[]{}, 215));
            this.totalLimit = jsonSetting.optInt(StringDecryptor.decryptString(new byte[]{}, 96));

            // read but not stored
            jsonSetting.optInt(StringDecryptor.decryptString(new byte[]{}, 45));
            this.resetHour = jsonSetting.optInt(StringDecryptor.decryptString(new byte[]{}, 101));
            this.cooldown = jsonSetting.optInt(StringDecoder.decode(new byte[]{}, 79));

            // read but not stored
            jsonSetting.optInt(StringDecoder.decode(new byte[]{}, 126));
        }
    }

    public class Record {

        public String key;
        public int type;
        public int min;
        public int max;
        public int step;

        public Record(JSONObject jsonRecord) {
            this.key = jsonRecord.optString(StringDecryptor.decryptString(new byte[]{}, 96));
            // type and step fall back to -1 when missing, while min and max fall back to 0.
            this.type = jsonRecord.optInt(StringDecoder.decode(new byte[]{}, 166), -1);
            this.min = jsonRecord.optInt(StringDecryptor.decryptString(new byte[]{}, 131));
            this.max = jsonRecord.optInt(StringDecoder.decode(new byte[]{}, 54));
            this.step = jsonRecord.optInt(StringDecoder.decode(new byte[]{}, 144), -1);
        }
    }
}
