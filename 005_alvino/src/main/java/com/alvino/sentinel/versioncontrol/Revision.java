/*
 * Carries one revision's six values and moves them to and from an XML node. fromNode reads each
 * value from a named sub-node, and writeTo adds one sub-node per value under the same tag
 * constants, so the two methods must keep their tags in step. Equality covers all six fields,
 * while the hash uses only version and key.
 */
package com.alvino.sentinel.versioncontrol;

import com.cyvevel.xml.AxmlNode;

/**
 * One revision of an object under version control: its key, its paths, its type, its status and
 * its version number.
 */
public class Revision {
    // the tag names, stored like the other tags of the package
    private static final String KEY_TAG = "";
    private static final String PATH_TAG = "";
    private static final String ALTERNATE_PATH_TAG = "";
    private static final String TYPE_TAG = "";
    private static final String STATUS_TAG = "";
    private static final String VERSION_TAG = "";

    String key;
    String path;
    String alternatePath;
    int type;
    int status;
    int version;

    public String getKey() {
        return key;
    }

    public String getPath() {
        return path;
    }

    public String getAlternatePath() {
        return alternatePath;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public int getVersion() {
        return version;
    }

    /**
     * Reads an instance from the given node.
     */
    public static Revision fromNode(AxmlNode node) {
        Revision result = new Revision();
        result.key = node.getSubNodeText(KEY_TAG);
        result.path = node.getSubNodeText(PATH_TAG);
        result.alternatePath = node.getSubNodeText(ALTERNATE_PATH_TAG);
        result.type = node.getSubNodeInt(TYPE_TAG);
        result.status = node.getSubNodeInt(STATUS_TAG);
        result.version = node.getSubNodeInt(VERSION_TAG);
        return result;
    }

    /**
     * Adds the sub-nodes in the same order that fromNode reads them; the strings and the ints go
     * through separate addSubNode overloads.
     */
    public void writeTo(AxmlNode node) {
        node.addSubNode(KEY_TAG, key);
        node.addSubNode(PATH_TAG, path);
        node.addSubNode(ALTERNATE_PATH_TAG, alternatePath);
        node.addSubNode(TYPE_TAG, type);
        node.addSubNode(STATUS_TAG, status);
        node.addSubNode(VERSION_TAG, version);
    }

    public int hashCode() {
        // For example, version 2 with a null key gives 2 * 31 + 0 = 62. Equal revisions share
        // version and key, so they always hash alike, as equals requires.
        return version * 31 + (key == null ? 0 : key.hashCode());
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof Revision))
            return false;

        Revision other = (Revision) obj;

        return version == other.version && type == other.type && status == other.status
                && same(key, other.key) && same(path, other.path) && same(alternatePath, other.alternatePath);
    }

    /**
     * A null-tolerant comparison: two nulls match, while a null and a value do not.
     */
    private static boolean same(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
