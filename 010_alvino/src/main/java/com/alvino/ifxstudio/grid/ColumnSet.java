/*
 * Holds a named group of ContextKey items in insertion order.
 */
package com.alvino.ifxstudio.grid;

import java.util.LinkedList;
import java.util.List;

class ColumnSet {

    private final VariableTableModel owner;

    String name;

    private List items;

    protected ColumnSet(VariableTableModel owner, String name) {
        this.owner = owner;
        this.items = new LinkedList();
        this.name = name;
    }

    /**
     * Returns the live list, so changes made by callers show up in this set.
     */
    public List getItems() {
        return this.items;
    }

    public void addItem(ContextKey e) {
        this.items.add(e);
    }
}
