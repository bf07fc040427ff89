package com.alvino.dbdiff;

import java.util.Comparator;

/**
 * Orders the "name size" entries of DatabaseDiffer.buildColumnList by their
 * size, the widest first, so that the widest columns are shortened first.
 */
class ColumnComparator implements Comparator {

    private final DatabaseDiffer owner;

    ColumnComparator(DatabaseDiffer owner) {
        this.owner = owner;
    }

    public int compare(Object o1, Object o2) {
        return size(o2) - size(o1);
    }

    private static int size(Object entry) {
        String text = entry.toString();
        int i = text.length();
        while (i > 0 && Character.isDigit(text.charAt(i - 1))) {
            i--;
        }
        return i < text.length() ? Integer.parseInt(text.substring(i)) : 0;
    }
}
