/*
 * Holds one record's attributes twice: as typed public fields and as entries in a string-keyed
 * map, with each key produced by a StringDecoder or StringDecryptor call. The first constructor
 * takes the attributes and copies them into the map. The second constructor adopts a caller's map
 * and reads the fields back out of it. Both constructors end with buildLabel, which derives the
 * label from mode, type and kind and writes it into the map. toString serializes only the map, so
 * the map, not the fields, is what leaves this object as JSON.
 */
package app.cdkey.ui;

import ad.controller.AdInfo;
import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class JsonModel {

    public String title;
    public String label;
    public int rank;
    public String region;
    public String category;
    public String subtitle;
    public String source;
    public String kind;
    public int mode;
    public int order;
    public int type;
    /**
     * Starts at 1, but both constructors overwrite it: the first from the hidden flag, the second
     * from the map.
     */
    public int enabled = 1;

    /**
     * Backing store for toString. The second constructor replaces this fresh map with the caller's
     * own instance, so later puts, such as the label in buildLabel, land in the caller's map.
     */
    public Map<String, Object> values = new HashMap<String, Object>();

    /**
     * Label is not a parameter. It is computed by buildLabel only after mode, type and kind have
     * been stored.
     */
    public JsonModel(String title, int rank, String region, String category,
                     String subtitle, String kind, int mode, int order,
                     int type, String source, boolean hidden) {
        super();
        this.title = title;
        this.rank = rank;
        this.region = region;
        this.category = category;
        this.subtitle = subtitle;
        this.kind = kind;
        this.mode = mode;
        this.order = order;
        this.type = type;
        this.source = source;
        // The flag is inverted: hidden true gives enabled 0, and hidden false gives enabled 1.
        this.enabled = hidden ? 0 : 1;
        values.put(StringDecryptor.decryptString(new byte[0], 27), this.title);
        values.put(StringDecoder.decode(new byte[0], 253), this.rank);
        values.put(StringDecoder.decode(new byte[0], 174), this.region);
        values.put(StringDecryptor.decryptString(new byte[0], 14), this.category);
        values.put(StringDecryptor.decryptString(new byte[0], 98), this.subtitle);
        values.put(StringDecryptor.decryptString(new byte[0], 184), this.kind);
        values.put(StringDecoder.decode(new byte[0], 171), this.mode);
        values.put(StringDecryptor.decryptString(new byte[0], 56), this.order);
        values.put(StringDecoder.decode(new byte[0], 87), this.type);
        values.put(StringDecoder.decode(new byte[0], 1), this.source);
        values.put(StringDecryptor.decryptString(new byte[0], 151), this.enabled);
        // Must run last, because buildLabel reads mode, type and kind and adds the label entry to
        // values.
        buildLabel();
    }

    @Override
    public String toString() {
        // Reflects the map rather than the fields, so a field changed afterwards, for example
        // through setLabel, does not appear here.
        return new JSONObject(values).toString();
    }

    /**
     * Each lookup is cast to its field type. A missing or null entry leaves a String field null
     * but throws NullPointerException when unboxed into an int field. An entry of the wrong type
     * throws ClassCastException.
     */
    public JsonModel(Map<String, Object> values) {
        super();
        this.values = values;
        this.title = (String) this.values.get(StringDecryptor.decryptString(new byte[0], 0));
        this.rank = (Integer) this.values.get(StringDecryptor.decryptString(new byte[0], 85));
        this.region = (String) this.values.get(StringDecryptor.decryptString(new byte[0], 255));
        this.category = (String) this.values.get(StringDecoder.decode(new byte[0], 48));
        this.subtitle = (String) this.values.get(StringDecryptor.decryptString(new byte[0], 33));
        this.kind = (String) this.values.get(StringDecryptor.decryptString(new byte[0], 66));
        this.mode = (Integer) this.values.get(StringDecryptor.decryptString(new byte[0], 134));
        this.order = (Integer) this.values.get(StringDecoder.decode(new byte[0], 3));
        this.type = (Integer) this.values.get(StringDecoder.decode(new byte[0], 0));
        this.source = (String) this.values.get(StringDecryptor.decryptString(new byte[0], 147));
        this.enabled = (Integer) this.values.get(StringDecoder.decode(new byte[0], 122));
        // Overwrites or adds the label entry in the caller's map.
        buildLabel();
    }

    public String getTitle() {
        return title;
    }

    /**
     * Changes only the field; the label entry in values keeps its old value until buildLabel runs
     * again.
     */
    public void setLabel(String label) {
        this.label = label;
    }

    public int getRank() {
        return rank;
    }

    public int getEnabled() {
        return enabled;
    }

    public String getCategory() {
        return category;
    }

    public String getSource() {
        return source;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getOrder() {
        return order;
    }

    public int getMode() {
        return mode;
    }

    public String getKind() {
        return kind;
    }

    public String getRegion() {
        return region;
    }

    /**
     * A label is built only when mode is 0. For any other mode the field keeps whatever it already
     * held, which is null unless setLabel was called earlier. The label entry is written in every
     * case.
     */
    public void buildLabel() {
        if(mode == 0) {
            // A type equal to AdInfo.PRIMARY_TYPE selects one base text; any other type selects
            // the other.
            if(type == AdInfo.PRIMARY_TYPE)
                this.label = StringDecryptor.decryptString(new byte[0x00], 0xbb);
            else
                this.label = StringDecoder.decode(new byte[0x00], 0x57);
            // The base text is wrapped as prefix + base + suffix, using the pair of the first kind
            // that matches; a kind that matches no test keeps the bare base. With mode 0, a null
            // kind throws NullPointerException here.
            if(kind.equals(StringDecoder.decode(new byte[] {}, 0xf4)))
                this.label = StringDecoder.decode(new byte[0x00], 0x74) + this.label + StringDecryptor.decryptString(new byte[0x00], 0xe4);
            else if(kind.equals(StringDecoder.decode(new byte[] {}, 0x91)))
                this.label = StringDecryptor.decryptString(new byte[0x00], 0xf4) + this.label + StringDecoder.decode(new byte[0x00], 0xc6);
            else if(kind.equals(StringDecoder.decode(new byte[] {}, 0xdf)))
                this.label = StringDecryptor.decryptString(new byte[0x00], 0x4e) + this.label + StringDecryptor.decryptString(new byte[0x00], 0x45);
            else if(kind.equals(StringDecryptor.decryptString(new byte[] {}, 0xb9)))
                this.label = StringDecryptor.decryptString(new byte[0x00], 0xc8) + this.label + StringDecryptor.decryptString(new byte[0x00], 0x78);
            else if(kind.equals(StringDecryptor.decryptString(new byte[] {}, 0xc1)))
                this.label = StringDecoder.decode(new byte[0x00], 0x97) + this.label + StringDecryptor.decryptString(new byte[0x00], 0x95);
            else if(kind.equals(StringDecoder.decode(new byte[] {}, 0x21)))
                this.label = StringDecryptor.decryptString(new byte[0x00], 0xed) + this.label + StringDecoder.decode(new byte[0x00], 0x9c);
            else if(kind.equals(StringDecoder.decode(new byte[] {}, 0x84)))
                this.label = StringDecoder.decode(new byte[0x00], 0x04) + this.label + StringDecoder.decode(new byte[0x00], 0x38);
            else if(kind.equals(StringDecryptor.decryptString(new byte[] {}, 0x74)))
                this.label = StringDecoder.decode(new byte[0x00], 0x63) + this.label + StringDecryptor.decryptString(new byte[0x00], 0xdd);
            else if(kind.equals(StringDecryptor.decryptString(new byte[] {}, 0xdf)))
                this.label = StringDecoder.decode(new byte[0x00], 0x62) + this.label + StringDecoder.decode(new byte[0x00], 0x63);
            else if(kind.equals(StringDecoder.decode(new byte[] {}, 0xb6)))
                this.label = StringDecoder.decode(new byte[0x00], 0x87) + this.label + StringDecryptor.decryptString(new byte[0x00], 0xca);
            else if(kind.equals(StringDecryptor.decryptString(new byte[] {}, 0x3d)))
                this.label = StringDecryptor.decryptString(new byte[0x00], 0x04) + this.label + StringDecoder.decode(new byte[0x00], 0x7b);
        }
        // Because this put happens for every mode, the label key is always present in values after
        // construction, even if its value is null.
        values.put(StringDecryptor.decryptString(new byte[0x00], 0x17), this.label);
    }

}
