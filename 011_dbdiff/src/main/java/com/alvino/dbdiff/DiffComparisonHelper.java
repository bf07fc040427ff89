package com.alvino.dbdiff;

import com.alvino.ifxstudio.api.db.DatabaseObject;

/** Builds the keys by which the tables of a comparison are put in order. */
class DiffComparisonHelper {

    /**
     * The key of a table: its owner and name, folded to lower case unless
     * the order is case sensitive; for a descending order each character is
     * complemented and the key closed by the greatest character, so that the
     * keys sort the other way round.
     */
    String buildKey(DatabaseObject table, boolean caseSensitive, boolean ascending) {
        String key = table.getOwner() + ' ' + table.getName();
        if (!caseSensitive) {
            key = key.toLowerCase();
        }
        if (ascending) {
            return key;
        }
        char[] chars = key.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (Character.MAX_VALUE - chars[i]);
        }
        return new String(chars) + Character.MAX_VALUE;
    }
}
