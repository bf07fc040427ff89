/*
 * Holds two revisions, either of which may be null, and stores them as two child nodes of an XML
 * node; DiffEntry keeps a list of these as its items. writeTo and fromNode use the same two tag
 * constants. equals and hashCode compare both revisions by value, which lets DiffEntry find a pair
 * in another entry's list.
 */
package com.alvino.sentinel.diff;

import com.alvino.sentinel.versioncontrol.Revision;
import com.cyvevel.xml.AxmlNode;

/**
 * A pair of versions.
 */
public class RevisionPair {
    private static final String FIRST_TAG = decode("");
    private static final String SECOND_TAG = decode("");
    public static final String ENTRY_TAG = decode("");
    Revision first; // may be null

    Revision second;

    // the tag names are stored encoded
    private static String decode(String s) {
        char[] chars = s.toCharArray();

        // Uses the same scheme as DiffEntry but with its own five keys: each character is XORed
        // with the key for its index modulo 5, so index 6 uses the key for 6 % 5 = 1.
        for (int i = 0; i < chars.length; i++) {
            int key;

            switch (i % 5) {
                case 0:
                    key = 81;
                    break;
                case 1:
                    key = 88;
                    break;
                case 2:
                    key = 76;
                    break;
                case 3:
                    key = 12;
                    break;
                default:
                    key = 67;
                    break;
            }

            chars[i] = (char) (chars[i] ^ key);
        }

        return new String(chars).intern();
    }

    public Revision getFirst() {
        return first;
    }

    public void setFirst(Revision v) {
        first = v;
    }

    public Revision getSecond() {
        return second;
    }

    public void setSecond(Revision v) {
        second = v;
    }

    /**
     * Reads an instance from the given node.
     */
    public static RevisionPair fromNode(AxmlNode node) {
        RevisionPair result = new RevisionPair();
        // A missing sub-node leaves the matching revision null instead of failing.
        AxmlNode contents = node.getSubNode(FIRST_TAG);

        if (contents != null)
            result.first = Revision.fromNode(contents);

        contents = node.getSubNode(SECOND_TAG);

        if (contents != null)
            result.second = Revision.fromNode(contents);

        return result;
    }

    public void writeTo(AxmlNode node) {
        // Both child nodes are added even when a revision is null, so the layout always has the
        // two tags; only their contents are skipped.
        AxmlNode sub = node.addNode(FIRST_TAG);

        if (first != null)
            first.writeTo(sub);

        sub = node.addNode(SECOND_TAG);

        if (second == null)
            return;

        second.writeTo(sub);
    }

    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // With both revisions null, the result is 31 * 1 + 0 = 31, then 31 * 31 + 0 = 961.
        result = (prime * result) + ((first == null) ? 0 : first.hashCode());
        result = (prime * result) + ((second == null) ? 0 : second.hashCode());

        return result;
    }

    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        if (obj == null)
            return false;

        if (getClass() != obj.getClass())
            return false;

        RevisionPair other = (RevisionPair) obj;

        if (first == null) {
            if (other.first != null)
                return false;
        } else if (!first.equals(other.first))
            return false;

        if (second == null) {
            if (other.second != null)
                return false;
        } else if (!second.equals(other.second))
            return false;

        return true;
    }
}
