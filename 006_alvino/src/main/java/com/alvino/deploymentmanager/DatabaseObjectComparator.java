/*
 * Orders objects for sorting. Two DatabaseObject values are ranked by a weight taken from getType,
 * heavier first, and ties are broken by a display name read from a property, with the object's
 * name as fallback. Any other pair, including a DatabaseObject against a plain object, is compared
 * by its toString text, and nulls come before everything. Each decision reads ControlFlags.flag;
 * when it is nonzero, the null checks and the weight table are skipped and compare only reports
 * whether the first argument is a DatabaseObject.
 */
package com.alvino.deploymentmanager;

import com.alvino.ifxstudio.api.db.DatabaseObject;

import java.util.Comparator;

class DatabaseObjectComparator implements Comparator {

    private final ProfileStore owner;

    /**
     * Set once by the static block below and used as the property name that getDisplayName reads.
     */
    private static String displayNameKey;

    // decodes the property key used to look up display names
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        boolean checkFirst = length > 1;
        // Each character is XORed with a key chosen by its index modulo 5, so the key sequence
        // repeats every five characters; the result is interned.
        while (!checkFirst || index < length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 52;
                    break;
                case 1:
                    key = 90;
                    break;
                case 2:
                    key = 108;
                    break;
                case 3:
                    key = 105;
                    break;
                default:
                    key = 47;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
            checkFirst = true;
        }
        displayNameKey = new String(chars).intern();
    }

    DatabaseObjectComparator(ProfileStore owner) {
        super();
        this.owner = owner;
    }

    public int compare(Object first, Object second) {
        int flag = ControlFlags.flag;
        if (flag == 0) {
            if (first == null && second == null) {
                return 0;
            }
            if (first == null) {
                return -1;
            }
            if (second == null) {
                return 1;
            }
        }

        boolean firstIsObject = first instanceof DatabaseObject;
        if (flag != 0) {
            return firstIsObject ? 1 : 0;
        }

        // Example: type 1 weighs 1000 and type 13 weighs 2, so a type-1 object returns -1 and
        // sorts ahead. Types 15 and 4 both weigh 1, so that pair is ordered by display name.
        if (firstIsObject && second instanceof DatabaseObject) {
            DatabaseObject firstObject = (DatabaseObject) first;
            DatabaseObject secondObject = (DatabaseObject) second;
            // heavier types sort first, equal weights fall back to the display name
            if (this.getTypeWeight(firstObject) > this.getTypeWeight(secondObject)) {
                return -1;
            }
            if (this.getTypeWeight(firstObject) < this.getTypeWeight(secondObject)) {
                return 1;
            }
            // String.compareTo is case-sensitive and compares char codes, so uppercase names sort
            // before lowercase ones.
            return this.getDisplayName(firstObject).compareTo(this.getDisplayName(secondObject));
        }

        return first.toString().compareTo(second.toString());
    }

    String getDisplayName(DatabaseObject object) {
        int flag = ControlFlags.flag;
        String name = (String) object.getProperty(displayNameKey);
        if (flag == 0 && name == null) {
            name = object.getName();
        }

        return name;
    }

    /**
     * Types 1, 12 and 3 weigh 1000, type 13 weighs 2, types 15 and 4 weigh 1, and type 2 or any
     * other type weighs 0. With a nonzero flag only type 15 scores 1.
     */
    protected double getTypeWeight(DatabaseObject object) {
        int flag = ControlFlags.flag;
        if (flag != 0) {
            return object.getType() == 15 ? 1.0D : 0.0D;
        }
        if (object.getType() == 15) {
            return 1.0D;
        }
        if (object.getType() == 13) {
            return 2.0D;
        }
        if (object.getType() == 1) {
            return 1000.0D;
        }
        if (object.getType() == 12) {
            return 1000.0D;
        }
        if (object.getType() == 3) {
            return 1000.0D;
        }
        if (object.getType() == 2) {
            return 0.0D;
        }
        if (object.getType() == 4) {
            return 1.0D;
        }
        return 0.0D;
    }

    /**
     * Relies on Object.equals, so only the same comparator instance is equal, and null never is.
     */
    public boolean equals(Object other) {
        if (other != null) {
            boolean equal = super.equals(other);
            if (ControlFlags.flag != 0) {
                return equal;
            }
            if (equal) {
                return true;
            }
        }

        return false;
    }
}
