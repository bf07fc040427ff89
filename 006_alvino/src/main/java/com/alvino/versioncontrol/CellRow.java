/*
 * Holds one named row of a comparison table. The row has three display cells, built from the old,
 * current and new values, and all three share the row's table owner.
 */
package com.alvino.versioncontrol;

class CellRow {

    String name;

    DisplayCell first;

    DisplayCell second;

    DisplayCell third;

    private final ComparisonTable owner;

    CellRow(ComparisonTable owner, String name, String oldValue, String value,
            String newValue) {

        this.owner = owner;
        this.name = name;
        this.first = new DisplayCell(owner, oldValue);
        this.second = new DisplayCell(owner, value);
        this.third = new DisplayCell(owner, newValue);
    }
}
