package com.alvino.hpl.model;

import java.util.Comparator;

/**
 * Orders stored items by label, ignoring case; a missing label sorts as an
 * empty string.
 */
class LabelComparator implements Comparator {
    private final Batch owner;

    LabelComparator(Batch b) {
        owner = b;
    }

    public int compare(Object x, Object y) {
        String xValue = ((StoredItem) x).getLabel();
        if (xValue == null) {
            xValue = "";
        }
        String yValue = ((StoredItem) y).getLabel();
        if (yValue == null) {
            yValue = "";
        }
        return xValue.compareToIgnoreCase(yValue);
    }
}
