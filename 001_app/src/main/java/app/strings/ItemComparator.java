/*
 * Orders a mix of values for sorting: nulls, strings, and LibraryInfo items. Strings are compared
 * as numbers when both parse as longs and as text otherwise. LibraryInfo items are ranked by an
 * integer read from their settings map. Any failure while comparing two LibraryInfo items, such as
 * a non-numeric rank or a settings object that is not a Map, falls back to comparing toString
 * results, as do pairs of other types.
 */
package app.strings;

import java.util.Comparator;
import java.util.Map;

class ItemComparator
implements Comparator {
    private final VersionInfo versions;

    public ItemComparator(VersionInfo versionInfo) {
        this.versions = versionInfo;
    }

    @Override
    public int compare(Object left, Object right) {
        if (left == null && right == null) {
            return 0;
        }
        // A null left value sorts before a non-null right one.
        if (left == null && right != null) {
            return -1;
        }
        boolean leftIsHolder = left instanceof LibraryInfo;
        boolean rightIsHolder = right instanceof LibraryInfo;
        if (left instanceof String && right instanceof String) {
            // Numeric first so that "9" sorts before "10"; if either side is not a valid long,
            // such as "1.2", the plain string order applies.
            try {
                long leftNumber = Long.parseLong(left.toString());
                long rightNumber = Long.parseLong(right.toString());
                if (leftNumber > rightNumber) {
                    return 1;
                }
                if (leftNumber == rightNumber) {
                    return 0;
                }
                if (leftNumber < rightNumber) {
                    return -1;
                }
                return 0;
            }
            catch (Exception exception) {
                return left.toString().compareTo(right.toString());
            }
        }
        if (left instanceof LibraryInfo && right instanceof LibraryInfo) {
            try {
                Map leftSettings = (Map)((LibraryInfo)left).getSettings();
                Map rightSettings = (Map)((LibraryInfo)right).getSettings();
                // Items without settings come before items that have them.
                if (leftSettings == null && rightSettings == null) {
                    return 0;
                }
                if (leftSettings == null) {
                    return -1;
                }
                if (rightSettings == null) {
                    return 1;
                }
                String leftName = ((LibraryInfo)left).getName();
                String rightName = ((LibraryInfo)right).getName();
                // An item whose name matches the fixed value ranks first; the left side is checked
                // first, so when both match the result is -1.
                if (leftName != null && rightName != null) {
                    if (leftName.equalsIgnoreCase(ItemComparator.decode(""))) {
                        return -1;
                    }
                    if (rightName.equalsIgnoreCase(ItemComparator.decode(""))) {
                        return 1;
                    }
                }
                Object leftOrder = leftSettings.get(ItemComparator.decode(""));
                Object rightOrder = rightSettings.get(ItemComparator.decode(""));
                // Items lacking the ordering entry go after those that have it, so rank 3 sorts
                // before a missing rank.
                if (leftOrder == null && rightOrder == null) {
                    return 0;
                }
                if (leftOrder == null) {
                    return 1;
                }
                if (rightOrder == null) {
                    return -1;
                }
                // Ranks 2 and 5 give -1, so lower ranks sort earlier; a non-integer rank throws
                // and falls to the catch below.
                int leftValue = Integer.parseInt(leftOrder.toString());
                int rightValue = Integer.parseInt(rightOrder.toString());
                if (leftValue > rightValue) {
                    return 1;
                }
                if (leftValue < rightValue) {
                    return -1;
                }
                return 0;
            }
            catch (Exception exception) {
                return left.toString().compareTo(right.toString());
            }
        }
        return left.toString().compareTo(right.toString());
    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof ItemComparator) {
            return true;
        }
        return false;
    }

    /**
     * Same position-keyed XOR as the other classes, with its own five values.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int index = 0;
        while (index < length) {
            int slot = index % 5;
            chars[index] = (char)(chars[index] ^ (slot != 0 ? (slot != 1 ? (slot != 2 ? (slot != 3 ? 84 : 52) : 115) : 5) : 3));
            ++index;
        }
        return new String(chars);
    }
}
