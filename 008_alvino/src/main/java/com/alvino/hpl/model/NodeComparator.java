/*
 * Orders ColumnDefinition objects by ascending ordinal for sorting the columns of a table
 * definition.
 */
package com.alvino.hpl.model;

import java.util.Comparator;

class NodeComparator implements Comparator {
    private final TableDefinition owner;

    NodeComparator(TableDefinition newOwner) {
        owner = newOwner;
    }
    public int compare(Object o1, Object o2) {
        ColumnDefinition tc1 = (ColumnDefinition)o1;
        ColumnDefinition tc2 = (ColumnDefinition)o2;
        // For ordinals 2 and 5 this returns -3, so the column with ordinal 2 sorts first.
        return tc1.getOrdinal() - tc2.getOrdinal();
    }

}
