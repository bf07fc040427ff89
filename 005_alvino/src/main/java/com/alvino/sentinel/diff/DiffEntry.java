/*
 * Holds a left and a right SecureProperties set plus a list of RevisionPair items, and converts
 * the whole entry to and from an XML node. writeTo emits a left node, a right node and one item
 * node per pair in list order, and fromNode reads the same tags back, so both depend on the same
 * tag constants. clone relies on this round trip, while equals and hashCode compare the items and
 * both property sets.
 */
package com.alvino.sentinel.diff;

import com.alvino.sentinel.SecureProperties;
import com.cyvevel.xml.AxmlDocument;
import com.cyvevel.xml.AxmlNode;

import java.util.LinkedList;
import java.util.List;

/**
 * The class holding the xml properties and diff items.
 */
@SuppressWarnings("rawtypes")
public class DiffEntry implements Cloneable {
    private static String ITEM_TAG;
    private static final String LEFT_TAG;
    private static final String RIGHT_TAG;
    SecureProperties left;
    SecureProperties right;
    List items;

    // the tag names are stored encoded
    static {
        // The tag names are computed once when the class loads; readItems, fromNode and writeTo
        // all look up children by these values.
        ITEM_TAG = decode("");
        RIGHT_TAG = decode("");
        LEFT_TAG = decode("");
    }

    private static String decode(String s) {
        char[] chars = s.toCharArray();

        // Each character is XORed with one of five keys picked by its index modulo 5, so index 7
        // uses the key for 7 % 5 = 2. Applying the same pass twice restores the input, because XOR
        // with the same key cancels. The result is interned.
        for (int i = 0; i < chars.length; i++) {
            int key;

            switch (i % 5) {
                case 0:
                    key = 67;
                    break;
                case 1:
                    key = 112;
                    break;
                case 2:
                    key = 50;
                    break;
                case 3:
                    key = 39;
                    break;
                default:
                    key = 55;
                    break;
            }

            chars[i] = (char) (chars[i] ^ key);
        }

        return new String(chars).intern();
    }

    /**
     * Puts the given key and value into both property sets.
     */
    public void putEntry(String key, String value) {
        // Both sets must be non-null. If right is null, left has already been updated when the
        // NullPointerException is thrown.
        left.put(key, value);
        right.put(key, value);
    }

    public static DiffEntry fromNode(AxmlNode node) {
        DiffEntry entry = new DiffEntry();
        entry.left = SecureProperties.fromXML(node.getChildByTag(LEFT_TAG));
        entry.right = SecureProperties.fromXML(node.getChildByTag(RIGHT_TAG));
        // readItems always returns a new list, so an entry read from a node has non-null items
        // even when the node has no item children.
        entry.items = readItems(node);
        return entry;
    }

    private static List readItems(AxmlNode node) {
        List items = new LinkedList();
        AxmlNode item = node.getChildByTag(ITEM_TAG);

        // Each lookup passes the previous match, and the loop ends when the lookup returns null.
        // Pairs are appended in the order they are found.
        while (item != null) {
            items.add(RevisionPair.fromNode(item));
            item = node.getChildByTag(ITEM_TAG, item);
        }

        return items;
    }

    /**
     * Writes this entry into the given node.
     */
    public void writeTo(AxmlNode node) {
        /* write two property collections, nodes: SecureProperties */
        AxmlNode sub = node.addNode(LEFT_TAG);

        // The left and right child nodes are added even when a set is null, so the written layout
        // always contains both tags.
        if (getLeft() != null)
            getLeft().createXML(sub);

        sub = node.addNode(RIGHT_TAG);

        if (getRight() != null)
            getRight().createXML(sub);

        List itemList = getItems();

        // With null items, only the two property nodes are written. Reading that back gives an
        // empty list rather than null.
        if (itemList == null)
            return;

        itemList = this.getItems();
        RevisionPair pair = null;

        for (int i = 0; i < itemList.size(); i++) {
            pair = (RevisionPair) itemList.get(i);
            sub = node.addNode(ITEM_TAG);
            pair.writeTo(sub);
        }
    }

    public SecureProperties getLeft() {
        return left;
    }

    public void setLeft(SecureProperties props) {
        left = props;
    }

    public SecureProperties getRight() {
        return right;
    }

    public void setRight(SecureProperties props) {
        right = props;
    }

    public List getItems() {
        return items;
    }

    public void setItems(List items) {
        this.items = items;
    }

    public void addItem(RevisionPair item) {
        // The list is created on first use, so addItem works on an entry whose items were never
        // set.
        if (items == null)
            items = new LinkedList();

        items.add(item);
    }

    public Object clone() {
        // The copy is rebuilt from the entry's XML form instead of copying fields. Null items
        // therefore come back as an empty list.
        AxmlNode node = new AxmlDocument().createEmptyRoot();
        writeTo(node);

        return fromNode(node);
    }

    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // With all three fields null, the result is 31 * (31 * (31 * 1 + 0) + 0) + 0 = 29791.
        result = (prime * result) + ((items == null) ? 0 : items.hashCode());
        result = (prime * result) + ((left == null) ? 0 : left.hashCode());
        result = (prime * result) + ((right == null) ? 0 : right.hashCode());

        return result;
    }

    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        if (obj == null)
            return false;

        if (getClass() != obj.getClass())
            return false;

        DiffEntry other = (DiffEntry) obj;

        // Items are compared with sameItems, not List.equals, so their order does not matter.
        if (items == null) {
            if (other.items != null)
                return false;
        } else if (!sameItems(items, other.items))
            return false;

        if (left == null) {
            if (other.left != null)
                return false;
        } else if (!left.equals(other.left))
            return false;

        if (right == null) {
            if (other.right != null)
                return false;
        } else if (!right.equals(other.right))
            return false;

        return true;
    }

    /**
     * Checks if given two list have same items.
     */
    private boolean sameItems(List list1, List list2) {
        // A null list on either side counts as a match here.
        if (list1 == null)
            return true;

        if (list2 == null)
            return true;

        if ((list1 != null) && (list2 == null))
            return false;

        if ((list1 == null) && (list2 != null))
            return false;

        if (list1.size() != list2.size())
            return false;

        // all items of list1 should be in list2
        for (int i = 0; i < list1.size(); i++) {
            // indexOf uses RevisionPair.equals, so [a, b] matches [b, a]. Only list1's items are
            // looked up, so [a, a] also matches [a, b] when the sizes agree.
            if (list2.indexOf(list1.get(i)) < 0)
                return false;
        }

        return true;
    }
}
