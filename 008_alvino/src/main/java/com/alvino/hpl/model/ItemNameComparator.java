/*
 * Sorts StoredItem objects by label ignoring case, then by ascending id; anything else fails the
 * cast with ClassCastException.
 */
package com.alvino.hpl.model;

import java.util.Comparator;

/**
 * Orders stored items by name, ignoring case, and then by index.
 */
class ItemNameComparator implements Comparator {
    private final ModelRepository owner;
    
    ItemNameComparator(ModelRepository owner) {
        this.owner = owner;
    }
    
    public int compare(Object l, Object r) {
        String ln = ((StoredItem) l).getLabel();
        String rn = ((StoredItem) r).getLabel();
        
        // A null label is treated as zero-length, so it sorts ahead of every non-empty label.
        if (ln == null) ln = "";
        if (rn == null) rn = "";
        
        int rc = ln.compareToIgnoreCase(rn);
        // Labels equal apart from case fall back to the id difference; for example, ids 3 and 7
        // give -4, putting id 3 first.
        if (rc != 0) return rc;
        else return ((StoredItem) l).getId() - ((StoredItem) r).getId();
    }    
}
