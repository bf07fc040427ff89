/*
 * Sorts the children of a ConfigNode. Nulls go last, and nodes whose caption matches a fixed
 * string go after the rest. The remaining nodes are ordered by the version in their item's
 * description, newest first. The parent node is handed to each VersionInfo it builds.
 */
package app.strings;

import java.util.Comparator;

class TreeNodeComparator
implements Comparator {
    private final ConfigNode node;

    public TreeNodeComparator(ConfigNode configNode) {
        this.node = configNode;
    }

    @Override
    public int compare(Object left, Object right) {
        if (left == null && right == null) {
            return 0;
        }
        if (left == null && right != null) {
            return 1;
        }
        if (left != null && right == null) {
            return -1;
        }
        if (left instanceof ConfigNode && right instanceof ConfigNode) {
            try {
                // A node without an item is compared with an empty version string.
                String leftVersion = "";
                if (((ConfigNode)left).item != null) {
                    leftVersion = ((ConfigNode)left).item.getDescription();
                }
                String rightVersion = "";
                if (((ConfigNode)right).item != null) {
                    rightVersion = ((ConfigNode)right).item.getDescription();
                }
                // The left caption is tested first, so if both captions match, the left node is
                // still placed after the right.
                String caption = ((ConfigNode)left).getCaption();
                if (TreeNodeComparator.decode("").equalsIgnoreCase(caption)) {
                    return 1;
                }
                ((ConfigNode)left).getCaption();
                if (TreeNodeComparator.decode("").equalsIgnoreCase(((ConfigNode)right).getCaption())) {
                    return -1;
                }
                // compareVersion returns -1 when the left version is higher, for example major 2
                // against major 1, which puts newer versions earlier.
                return new VersionInfo(this.node, leftVersion).compareVersion(new VersionInfo(this.node, rightVersion));
            }
            catch (Exception exception) {
                return left.toString().compareTo(right.toString());
            }
        }
        return left.toString().compareTo(right.toString());
    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof TreeNodeComparator) {
            return true;
        }
        return false;
    }

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int index = 0;
        while (index < length) {
            int slot = index % 5;
            chars[index] = (char)(chars[index] ^ (slot != 0 ? (slot != 1 ? (slot != 2 ? (slot != 3 ? 13 : 115) : 60) : 75) : 11));
            ++index;
        }
        return new String(chars);
    }
}
