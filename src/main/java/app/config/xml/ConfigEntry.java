/*
 * Declares an entry type whose constructor accepts a string map but stores nothing from it.
 */
package app.config.xml;

import java.util.HashMap;

public class ConfigEntry {

    public ConfigEntry(HashMap<String, String> map) {
    }
}
