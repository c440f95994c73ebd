/*
 * Builds an in-memory configuration from a JSON document, made of lists of sections (each holding
 * items), groups and options, plus an enabled flag and a static extras string. `load` tries two
 * sources in turn: a JSON asset bundled with the app, then a JSON string inside an XML file in the
 * app's files directory. `fromJson` runs `parseConfig`, which fills the three lists through
 * `parseSections`, `parseGroups` and `parseOptions`. Each of those hands every array element to a
 * nested type's `parse`. All JSON keys, file names and tag names come from `StringDecoder` or
 * `StringDecryptor` calls rather than literals.
 */
package app.config.xml;

import app.asset.crypto.JsonUtils;
import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;

public class RemoteConfig
{
    public final SectionList sections;
    public final GroupList groups;
    public final OptionsList options;
    /**
     * Static, so it is shared by every instance; the last config whose extras object parses
     * overwrites it for all of them, and `getExtras` reads it from there.
     */
    public static String extras = "";
    public boolean enabled;
    /**
     * Set only by `fromJson` after a successful parse; configs built directly by the constructor
     * keep it null.
     */
    public String rawJson;

    public RemoteConfig()
    {
        this.sections = new SectionList();
        this.groups = new GroupList();
        this.options = new OptionsList();
        // The result of the decode call below is not kept.
        this.enabled = false;
        StringDecryptor.decryptString(new byte[]{}, 252);
    }

    /**
     * Returns the asset's text as UTF-8, or null when no top-level asset has the decoded name or
     * when any I/O step fails.
     */
    public static String readAssetConfig(@NonNull Context ctx)
    {
        String cfgFileName = StringDecoder.decode(new byte[]{}, 208);
        try
        {
            // Lists the asset root first so that a missing file yields null without going through
            // the exception path of `open`.
            String[] assetList = ctx.getAssets().list("");
            boolean cfgFileFound = false;
            if (assetList != null)
            {
                for (String assetName : assetList)
                {
                    if (assetName.equals(cfgFileName))
                    {
                        cfgFileFound = true;
                        break;
                    }
                }
            }
            if (cfgFileFound)
            {
                InputStream stream = ctx.getAssets().open(cfgFileName);
                // The buffer is sized from `available()` and filled by a single `read` call.
                byte[] buffer = new byte[stream.available()];
                stream.read(buffer);
                stream.close();
                return new String(buffer, StandardCharsets.UTF_8);
            }
            else
            {
                return null;
            }
        }
        catch (IOException ioException)
        {
            ioException.printStackTrace();
            return null;
        }
    }

    /**
     * Picks a source by priority. An asset config that parses and is enabled wins outright.
     * Otherwise any local config that parses is returned, whatever its enabled flag. If neither
     * applies, the asset config is returned, which may be disabled or null. For example, asset
     * parsed with enabled false and local file absent gives the disabled asset config; both
     * unparsable gives null.
     */
    public static RemoteConfig load(@NonNull Context ctx)
    {
        String raw = readAssetConfig(ctx);
        RemoteConfig remoteConfig = null;
        RemoteConfig assetsConfig = fromJson(raw);
        if (assetsConfig != null)
        {
            if (assetsConfig.enabled)
            {
                return assetsConfig;
            }
        }
        raw = readLocalConfig(ctx);
        remoteConfig = fromJson(raw);
        if (remoteConfig != null)
        {
            return remoteConfig;
        }
        return assetsConfig;
    }

    /**
     * Returns null for null or empty input, and also when `parseConfig` reports failure, so
     * partially filled objects never escape.
     */
    public static RemoteConfig fromJson(String raw)
    {
        if (TextUtils.isEmpty(raw))
        {
            return null;
        }
        RemoteConfig remoteConfig = new RemoteConfig();
        if (!remoteConfig.parseConfig(raw))
        {
            return null;
        }
        remoteConfig.rawJson = raw;
        return remoteConfig;
    }

    /**
     * Reads the decoded file name from `getFilesDir()` and parses it as XML. It returns the text
     * of the first element with the decoded tag name anywhere under the root. A missing file,
     * malformed XML or an absent tag all end in null: the first two through the broad catch, the
     * last through the null check.
     */
    public static String readLocalConfig(@NonNull Context ctx)
    {
        String configName = StringDecryptor.decryptString(new byte[]{}, 209);
        String configPath = ctx.getFilesDir().getAbsolutePath() + File.separator + configName;
        File rcFile = new File(configPath);
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // refuse DTDs so that no external entities get resolved
        try
        {
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        }
        catch (ParserConfigurationException ignored)
        {
            // parser does not support the feature
        }
        try
        {
            FileInputStream readable = new FileInputStream(rcFile);
            Element element = (Element) factory.newDocumentBuilder().parse(readable).getDocumentElement()
                    .getElementsByTagName(StringDecryptor.decryptString(new byte[]{}, 62)).item(0);
            if (element != null)
            {
                return element.getTextContent();
            }
            return null;
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * Replaces the section list. Elements that throw or whose `Section.parse` returns false are
     * skipped. The result depends only on whether the array had elements. For example, two
     * elements that both fail give an empty list but true, while an empty array gives false, which
     * makes `parseConfig` fail.
     */
    public final boolean parseSections(JSONArray arr)
    {
        boolean result = false;
        sections.clear();
        for (int i = 0; i < arr.length(); i++)
        {
            try
            {
                JSONObject obj = arr.getJSONObject(i);
                Section section = new Section();
                if (section.parse(obj))
                {
                    sections.add(section);
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        if (arr.length() > 0)
        {
            result = true;
        }
        return result;
    }

    /**
     * Same scheme as `parseSections`, for options: the list is cleared, bad elements are skipped,
     * and the result is true exactly when the array is non-empty.
     */
    public final boolean parseOptions(JSONArray arr)
    {
        boolean result = false;
        options.clear();
        for (int i = 0; i < arr.length(); i++)
        {
            try
            {
                JSONObject obj = arr.getJSONObject(i);
                Options opt = new Options();
                if (opt.parse(obj))
                {
                    options.add(opt);
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        if (arr.length() > 0)
        {
            result = true;
        }
        return result;
    }

    public String getExtras()
    {
        return extras;
    }

    public SectionList getSections()
    {
        return sections;
    }

    /**
     * Runs in two phases. In the first, any `JSONException` (malformed text or a value of the
     * wrong type) fails the whole config. In the second, an exception only stops the fields that
     * come after it. The result requires all three lists to have come from non-empty arrays; a
     * missing key leaves its flag false.
     */
    public final boolean parseConfig(String raw)
    {
        boolean isSectionsParsed = false;
        boolean isGroupsParsed = false;
        boolean isOptionParsed = false;
        JSONObject raw_json_obj;
        try
        {
            raw_json_obj = new JSONObject(raw);
            // parse sections settings
            String sectionsName = StringDecoder.decode(new byte[]{}, 232);
            // Presence is tested under one decoded key and the array is read under a second
            // decoded key; the groups and options blocks below follow the same pattern.
            if (raw_json_obj.has(sectionsName))
            {
                String sectionsName2 = StringDecoder.decode(new byte[]{}, 177);
                isSectionsParsed = parseSections(raw_json_obj.getJSONArray(sectionsName2));
            }
            // parse groups settings
            if (raw_json_obj.has(StringDecryptor.decryptString(new byte[]{}, 218)))
            {
                isGroupsParsed = parseGroups(raw_json_obj.getJSONArray(StringDecryptor.decryptString(new byte[]{}, 59)));
            }
            // parse options settings
            String optionsName = StringDecoder.decode(new byte[]{}, 213);
            if (raw_json_obj.has(optionsName))
            {
                String optionsName2 = StringDecoder.decode(new byte[]{}, 29);
                isOptionParsed = parseOptions(raw_json_obj.getJSONArray(optionsName2));
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            return false;
        }
        // errors in the remaining fields do not fail the whole config
        try
        {
            // parse enable config or not
            String enableName = StringDecryptor.decryptString(new byte[]{}, 43);
            if (raw_json_obj.has(enableName))
            {
                String enableName2 = StringDecryptor.decryptString(new byte[]{}, 37);
                // Only the integer 1 turns the flag on; any other number turns it off. When the
                // key is absent the constructor's false remains.
                boolean enableCfg = raw_json_obj.getInt(enableName2) == 1;
                enabled = enableCfg;
            }
            // the following values are read but not kept
            if (raw_json_obj.has(StringDecryptor.decryptString(new byte[]{}, 210)))
            {
                raw_json_obj.getString(StringDecoder.decode(new byte[]{}, 133));
            }
            if (raw_json_obj.has(StringDecryptor.decryptString(new byte[]{}, 126)))
            {
                raw_json_obj.getString(StringDecryptor.decryptString(new byte[]{}, 28));
            }
            if (raw_json_obj.has(StringDecryptor.decryptString(new byte[]{}, 79)))
            {
                raw_json_obj.getString(StringDecryptor.decryptString(new byte[]{}, 249));
            }
            // parse extras
            String extrasName = StringDecryptor.decryptString(new byte[]{}, 103);
            if (raw_json_obj.has(extrasName))
            {
                String extrasName2 = StringDecryptor.decryptString(new byte[]{}, 75);
                String extrasStr = raw_json_obj.getString(extrasName2);
                if (!TextUtils.isEmpty(extrasStr))
                {
                    // The extras value is itself a JSON string that is parsed a second time;
                    // `optString` yields an empty string when the inner key is absent, and that
                    // empty string still replaces the static value.
                    JSONObject extrasObj = new JSONObject(extrasStr);
                    String extNameInExtras = StringDecryptor.decryptString(new byte[]{}, 115);
                    extras = extrasObj.optString(extNameInExtras);
                }
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        // all three lists must have been parsed
        return isSectionsParsed && isGroupsParsed && isOptionParsed;
    }

    /**
     * Same scheme as `parseSections`, for groups: the list is cleared, bad elements are skipped,
     * and the result is true exactly when the array is non-empty.
     */
    public final boolean parseGroups(JSONArray groupsArray)
    {
        boolean result = false;
        this.groups.clear();
        for (int i = 0; i < groupsArray.length(); i++)
        {
            try
            {
                JSONObject group = groupsArray.getJSONObject(i);
                ConfigGroup cfgGroup = new ConfigGroup();
                if (cfgGroup.parse(group))
                {
                    this.groups.add(cfgGroup);
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        if (groupsArray.length() > 0)
        {
            result = true;
        }
        return result;
    }

    /**
     * Group and item names are matched case-insensitively. Only the first section whose name
     * matches is searched, and its `findItem` result is returned even when it is null, so later
     * sections with the same name are never checked. Empty names or no sections give null.
     */
    public Item findGroupItem(String groupName, String itemName)
    {
        if (!(this.sections.size() <= 0 || TextUtils.isEmpty(groupName) || TextUtils.isEmpty(itemName)))
        {
            for (int i = 0; i < this.sections.size(); i++)
            {
                if (!(this.sections.get(i) == null || !Section.nameOf(this.sections.get(i)).toLowerCase().equals(groupName.toLowerCase())))
                {
                    return this.sections.get(i).findItem(itemName);
                }
            }
        }
        return null;
    }

    public static class Section
    {
        public String name;
        public final ArrayList<Item> items;

        public Section()
        {
            this.items = new ArrayList<Item>();
        }

        /**
         * The name defaults to an empty string, so `nameOf` never returns null for a parsed
         * section. The two values read next are discarded. The section is rejected only when its
         * item array key is absent. A failure while reading the array is logged and the section is
         * still accepted, possibly with no items.
         */
        public boolean parse(JSONObject obj)
        {
            String nameKey = StringDecoder.decode(new byte[]{}, 245);
            this.name = JsonUtils.getStringOrDefault(obj, nameKey, "");
            JsonUtils.getStringOrDefault(obj, StringDecoder.decode(new byte[]{}, 27), "");
            JsonUtils.getStringOrDefault(obj, StringDecoder.decode(new byte[]{}, 72), "");
            String itemArrayName = StringDecoder.decode(new byte[]{}, 98);
            if (!obj.has(itemArrayName))
            {
                return false;
            }
            try
            {
                String itemArrayName2 = StringDecoder.decode(new byte[]{}, 43);
                parseItems(obj.getJSONArray(itemArrayName2));
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            return true;
        }

        public ArrayList<Item> getItems()
        {
            return this.items;
        }

        /**
         * Appends to `items` without clearing it first, so parsing twice into one section
         * accumulates items.
         */
        public void parseItems(JSONArray items)
        {
            for (int i = 0; i < items.length(); i++)
            {
                try
                {
                    JSONObject item = items.getJSONObject(i);
                    Item rmi = new Item();
                    // Sets the section name before the item parses so each stored item can report
                    // which section holds it.
                    Item.setSectionName(rmi, this.name);
                    if (rmi.parse(item))
                    {
                        this.items.add(rmi);
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Returns the first item whose title equals `name` ignoring case; a null `name` matches
         * nothing, because `equalsIgnoreCase(null)` is false.
         */
        public Item findItem(String name)
        {
            if (this.items.size() > 0)
            {
                for (int i = 0; i < this.items.size(); i++)
                {
                    Item item = this.items.get(i);
                    if (Item.titleOf(item).equalsIgnoreCase(name))
                    {
                        return item;
                    }
                }
            }
            return null;
        }

        public static String nameOf(Section section)
        {
            return section.name;
        }
    }

    public static class Item
    {
        public String title;
        public String link;
        public String iconUrl;
        public int position;
        public String description;
        public String sectionName;

        /**
         * Returns the value it just assigned.
         */
        public static String setSectionName(Item item, String sectionName)
        {
            String sectionName2 = sectionName;
            item.sectionName = sectionName2;
            return sectionName2;
        }

        public static String titleOf(Item item)
        {
            return item.title;
        }

        public String getSectionName()
        {
            return this.sectionName;
        }

        public String getDescription()
        {
            return this.description;
        }

        public String getLink()
        {
            return this.link;
        }

        public String getIconUrl()
        {
            return this.iconUrl;
        }

        public int getPosition()
        {
            return this.position;
        }

        public String getName()
        {
            return this.title;
        }

        /**
         * Every missing field gets a default: empty string for text and -1 for the position. The
         * result is always true, so every item object that reaches here is kept. Two values read
         * along the way, one text and one integer, are discarded.
         */
        public boolean parse(JSONObject item)
        {
            String titleName = StringDecoder.decode(new byte[]{}, 34);
            this.title = JsonUtils.getStringOrDefault(item, titleName, "");
            String linkName = StringDecryptor.decryptString(new byte[]{}, 158);
            this.link = JsonUtils.getStringOrDefault(item, linkName, "");
            JsonUtils.getStringOrDefault(item, StringDecoder.decode(new byte[]{}, 253), "");
            this.iconUrl = JsonUtils.getStringOrDefault(item, StringDecryptor.decryptString(new byte[]{}, 214), "");
            JsonUtils.getIntOrDefault(item, StringDecryptor.decryptString(new byte[]{}, 173), -1);
            String posName = StringDecoder.decode(new byte[]{}, 245);
            this.position = JsonUtils.getIntOrDefault(item, posName, -1);
            String descName = StringDecryptor.decryptString(new byte[]{}, 80);
            this.description = JsonUtils.getStringOrDefault(item, descName, "");
            return true;
        }
    }

    public class GroupList extends ArrayList<ConfigGroup>
    {

    }

    /**
     * Keeps each group's fields both as typed members and flattened into `params`, so callers can
     * read every value, weight included, as a string keyed by decoded names.
     */
    public static class ConfigGroup
    {
        public final HashMap<String, String> params;
        public String[] tags;
        public String label;
        public String value;
        public String key;
        public int weight;
        /**
         * Stays null unless the group JSON has the extras key; then it is created even if reading
         * the object afterwards throws, leaving an empty map.
         */
        public HashMap<String, String> extras;

        public ConfigGroup()
        {
            this.params = new HashMap<String, String>();
            this.extras = null;
            this.tags = null;
        }

        public boolean parse(JSONObject grp)
        {
            this.key = JsonUtils.getStringOrDefault(grp, StringDecryptor.decryptString(new byte[]{}, 127), "");
            this.label = JsonUtils.getStringOrDefault(grp, StringDecryptor.decryptString(new byte[]{}, 117), "");
            this.value = JsonUtils.getStringOrDefault(grp, StringDecryptor.decryptString(new byte[]{}, 172), "");
            // The weight defaults to 100 when absent.
            this.weight = JsonUtils.getIntOrDefault(grp, StringDecoder.decode(new byte[]{}, 113), 100);
            String tag_str = JsonUtils.getStringOrDefault(grp, StringDecryptor.decryptString(new byte[]{}, 255), "");
            if (!TextUtils.isEmpty(tag_str))
            {
                String separator = StringDecryptor.decryptString(new byte[]{}, 65);
                // `String.split` treats the separator as a regular expression.
                this.tags = tag_str.split(separator);
            }
            String _k = StringDecryptor.decryptString(new byte[]{}, 39);
            String _v = this.key;
            this.params.put(_k, _v);
            String _k2 = StringDecoder.decode(new byte[]{}, 59);
            String _v2 = this.label;
            this.params.put(_k2, _v2);
            String _k3 = StringDecryptor.decryptString(new byte[]{}, 124);
            String _v3 = this.value;
            this.params.put(_k3, _v3);
            String _k4 = StringDecryptor.decryptString(new byte[]{}, 49);
            String _v4 = this.weight + "";
            this.params.put(_k4, _v4);
            if (this.tags != null)
            {
                // Tags are joined with a second decoded string, and then the final character is
                // cut off. For example, tags "a" and "b" with a one-character joiner give "a" + j
                // + "b" + j, which becomes "a" + j + "b".
                String all_tags = "";
                for (String tag : this.tags)
                {
                    all_tags += tag;
                    all_tags += StringDecryptor.decryptString(new byte[]{}, 48);
                }
                // drop the trailing separator
                all_tags = all_tags.substring(0, all_tags.length() - 1);
                String _k6 = StringDecoder.decode(new byte[]{}, 233);
                this.params.put(_k6, all_tags);
            }
            String extrasName = StringDecryptor.decryptString(new byte[]{}, 25);
            if (grp.has(extrasName))
            {
                try
                {
                    this.extras = new HashMap<String, String>();
                    String extrasName2 = StringDecryptor.decryptString(new byte[]{}, 179);
                    JSONObject extras = grp.getJSONObject(extrasName2);
                    JSONArray nameArr = extras.names();
                    if (nameArr != null)
                    {
                        for (int i = 0; i < nameArr.length(); i++)
                        {
                            // Extras entries are also written into `params` after the base fields,
                            // so an extras key equal to one of those decoded names overwrites the
                            // base value there.
                            this.extras.put(nameArr.getString(i), extras.getString(nameArr.getString(i)));
                            this.params.put(nameArr.getString(i), extras.getString(nameArr.getString(i)));
                        }
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
            return true;
        }
    }

    public static class SectionList extends ArrayList<Section>
    {

    }

    public static class Options
    {
        public final ArrayList<Integer> ids;
        public final ArrayList<String> names;

        public Options()
        {
            this.ids = new ArrayList<Integer>();
            this.names = new ArrayList<String>();
        }

        /**
         * Always returns true. If the names array, keyed by a string decoded from the inline
         * bytes, is missing or malformed, the exception is logged and `ids` is never filled. Ids
         * are read only when a separate decoded key is present, and a non-integer id stops the
         * loop partway with the earlier ids kept.
         */
        public boolean parse(JSONObject opt)
        {
            String key = StringDecryptor.decryptString(new byte[]{}, 182);
            JsonUtils.getStringOrDefault(opt, key, "");

            try
            {
                byte[] jsonName_enc = new byte[]{87, 84, 66, 85, 74, 119, 61, 61, 10};
                String jsonNamesName = StringDecryptor.decryptString(jsonName_enc, 42);
                JSONArray names = opt.getJSONArray(jsonNamesName);
                for (int i = 0; i < names.length(); i++)
                {
                    this.names.add(names.getString(i));
                }
                key = StringDecryptor.decryptString(new byte[]{}, 204);
                if (opt.has(key))
                {
                    key = StringDecryptor.decryptString(new byte[]{}, 20);
                    JSONArray ids = opt.getJSONArray(key);
                    for (int i = 0; i < ids.length(); i++)
                    {
                        this.ids.add(ids.getInt(i));
                    }
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            return true;
        }
    }

    public static class OptionsList extends ArrayList<Options>
    {

    }

    /**
     * Null unless this instance was produced by `fromJson`.
     */
    public String getRawJson()
    {
        return this.rawJson;
    }
}
