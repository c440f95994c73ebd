/*
 * Holds a tree of plain data with no logic beyond field access. A Node carries a name, a level, a
 * JSON object and a list of Item children; each Item keeps numeric and text fields, a string map
 * of extras and four string-keyed maps of further Items (leaves, pages, subtree, branches).
 * Setters store the given objects themselves, never copies, so caller and holder share them. Of
 * the map helpers, the removers do nothing while their map is unset, whereas addPage and addBranch
 * need their map set first. GameConfig keeps the game's node info in json.
 */
package app.data.node;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class Node {
    /**
     * Starts null; setChildren stores the caller's list and getChildren returns that same list, so
     * edits through either are seen by the other.
     */
    public List<Item> children;
    public int level;
    public String name;
    /**
     * Filled by GameConfig.setNodeInfo from the game's JSON text; while it is null,
     * GameConfig.getNodeInfo falls back to the online config's node value.
     */
    public JSONObject json;

    public JSONObject getJson() {
        return json;
    }

    public void setJson(JSONObject json) {
        this.json = json;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void onLevelChanged(int level) {
        // No-op.
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public List<Item> getChildren() {
        return children;
    }

    public String getName() {
        return name;
    }

    public int getLevel() {
        return level;
    }

    public void setChildren(List<Item> children) {
        this.children = children;
    }

    /**
     * Each of the four Item maps is a ConcurrentHashMap, so threads may add and remove entries at
     * once, but a null key or item makes put throw NullPointerException.
     */
    public static class Item {
        public int index;
        public int position;
        public String hint;
        public int offset;
        public int size;
        public int flags;
        public String summary;
        public int count;
        /**
         * A plain HashMap, unlike the Item maps, so it accepts null keys and values but needs
         * outside locking if it is shared across threads.
         */
        public HashMap<String, String> extras;
        public ConcurrentHashMap<String, Item> leaves;
        public String path;
        public int rank;
        public ConcurrentHashMap<String, Item> pages;
        public ConcurrentHashMap<String, Item> subtree;
        public String label;
        public String url;
        public int width;
        public String icon;
        public ConcurrentHashMap<String, Item> branches;
        public int version;

        public int getIndex() {
            return index;
        }

        public String getIcon() {
            return icon;
        }

        public String getLabel() {
            return label;
        }

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }

        public String getHint() {
            return hint;
        }

        public int getRank() {
            return rank;
        }

        public int getPosition() {
            return position;
        }

        public ConcurrentHashMap<String, Item> getPages() {
            return pages;
        }

        public int getFlags() {
            return flags;
        }

        public int getSize() {
            return size;
        }

        public String getPath() {
            return path;
        }

        public ConcurrentHashMap<String, Item> getLeaves() {
            return leaves;
        }

        public int getOffset() {
            return offset;
        }

        public int getVersion() {
            return version;
        }

        public HashMap<String, String> getExtras() {
            return extras;
        }

        public ConcurrentHashMap<String, Item> getBranches() {
            return branches;
        }

        public String getSummary() {
            return summary;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHint(String hint) {
            this.hint = hint;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        /**
         * The map is stored, not copied, so addPage and removePage also change the caller's map.
         */
        public void setPages(ConcurrentHashMap<String, Item> pages) {
            this.pages = pages;
        }

        public void setSubtree(ConcurrentHashMap<String, Item> subtree) {
            this.subtree = subtree;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public void setFlags(int flags) {
            this.flags = flags;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }

        public void setBranches(ConcurrentHashMap<String, Item> branches) {
            this.branches = branches;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        /**
         * Does nothing while pages is null; removing a key that is absent also leaves the map
         * unchanged.
         */
        public void removePage(String key) {
            if (pages != null) pages.remove(key);
        }

        /**
         * Needs branches set through setBranches first, otherwise it throws NullPointerException;
         * an Item already stored under path is replaced.
         */
        public void addBranch(String path, Item item) {
            branches.put(path, item);
        }

        public void prepare(String url) {
            // No-op.
        }

        public void attachChildren(CopyOnWriteArrayList<Item> children) {
            // No-op.
        }

        /**
         * Mirrors removePage: no effect while branches is null.
         */
        public void removeBranch(String path) {
            if (branches != null) branches.remove(path);
        }

        public void setVersion(int version) {
            this.version = version;
        }

        /**
         * Like addBranch: pages must be set through setPages first, and a key already present gets
         * the new item.
         */
        public void addPage(String key, Item item) {
            pages.put(key, item);
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setExtras(HashMap<String, String> extras) {
            this.extras = extras;
        }

        public int getCount() {
            return count;
        }

        public void setLeaves(ConcurrentHashMap<String, Item> leaves) {
            this.leaves = leaves;
        }

        public ConcurrentHashMap<String, Item> getSubtree() {
            return subtree;
        }
    }
}
