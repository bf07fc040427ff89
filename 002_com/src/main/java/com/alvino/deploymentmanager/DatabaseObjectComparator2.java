/*
 * Orders objects for sorting: nulls come first, database objects of the same type go by ID,
 * objects of different types go by a fixed type rank with higher ranks first, and anything else
 * goes by its string form. getTypeRank supplies the rank, and a user gets one of two ranks
 * depending on a property check.
 */
package com.alvino.deploymentmanager;

import com.alvino.ifxstudio.api.db.DatabaseObject;

import java.util.Comparator;

class DatabaseObjectComparator2 implements Comparator {

    private final ControlFlags owner;

    DatabaseObjectComparator2(final ControlFlags owner) {
        this.owner = owner;
    }

    /**
     * Returns negative, zero or positive like any Comparator, with null sorting before every
     * non-null value.
     */
    public int compare(Object object1, Object object2) {
        if (object1 == null && object2 == null) {
            return 0;
        }
        if (object1 == null && object2 != null) {
            return -1;
        }
        if (object1 != null && object2 == null) {
            return 1;
        }

        if (object1 instanceof DatabaseObject && object2 instanceof DatabaseObject) {
            DatabaseObject dbObj1 = (DatabaseObject) object1;
            DatabaseObject dbObj2 = (DatabaseObject) object2;

            if (dbObj1.getType() == dbObj2.getType()) {
                // Same type sorts by ascending ID, e.g. IDs 5 and 9 give -4, so ID 5 comes first.
                return dbObj1.getID() - dbObj2.getID();
            } else {
                // A higher rank sorts earlier, e.g. a role (900) against a table (800) returns -1.
                // The listed ranks are all different, so a tie here happens only when neither type
                // is listed (both rank 0), and such pairs fall back to name order.
                if (getTypeRank(dbObj1) > getTypeRank(dbObj2))
                    return -1;
                else if (getTypeRank(dbObj1) < getTypeRank(dbObj2))
                    return 1;
                else
                    return dbObj1.getName().compareTo(dbObj2.getName());
            }
        } else {
            // Reached when either side is not a DatabaseObject, so mixed pairs compare by
            // toString.
            return object1.toString().compareTo(object2.toString());
        }
    }

    /**
     * Ranks give this order in compare: user (1000), role, user (880), sequence, datatype,
     * procedure, table, synonym, view, trigger, then every other type at 0.
     */
    protected int getTypeRank(DatabaseObject dbObject) {
        int type = dbObject.getType();

        if (type == DatabaseObject.USER) {
            // A user whose looked-up property equals the fixed text ranks 880, between role and
            // sequence; any other user ranks 1000, ahead of all types.
            int rank = "".equals(dbObject.getProperty(decodeString(""))) ? 880 : 1000;
            return rank;
        } else if (type == DatabaseObject.ROLE)
            return 900;
        else if (type == DatabaseObject.SEQUENCE)
            return 870;
        else if (type == DatabaseObject.DATATYPE)
            return 850;
        else if (type == DatabaseObject.TABLE)
            return 800;
        else if (type == DatabaseObject.PROCEDURE)
            return 820;
        else if (type == DatabaseObject.VIEW)
            return 600;
        else if (type == DatabaseObject.SYNONYM)
            return 700;
        else if (type == DatabaseObject.TRIGGER)
            return 500;

        else
            return 0;
    }

    /**
     * Equal only to this same instance, since super.equals is Object identity. Null is rejected
     * before that check.
     */
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        } else if (super.equals(object)) {
            return true;
        }
        return false;
    }

    /**
     * XOR is its own inverse, so running the result through again restores the input. The key
     * index is the position mod 5, e.g. position 6 uses key 51, and the length never changes.
     */
    private static String decodeString(String string) {
        // XOR each character with a five-value repeating key
        char[] s = string.toCharArray();
        int len = s.length;

        int k = 0;
        while (k < len) {
            switch (k % 5) {
            case 0:
                s[k] ^= 19;
                break;

            case 1:
                s[k] ^= 51;
                break;

            case 2:
                s[k] ^= 118;
                break;

            case 3:
                s[k] ^= 35;
                break;

            case 4:
                s[k] ^= 18;
                break;
            }
            k = k + 1;
        }

        return new String(s);
    }

}
