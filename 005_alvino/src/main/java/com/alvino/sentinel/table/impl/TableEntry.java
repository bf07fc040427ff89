/*
 * Package-private mutable record whose ConnectionInfo owner is fixed at construction. count starts
 * at -1, not 0.
 */
package com.alvino.sentinel.table.impl;

import com.alvino.sentinel.api.table.TableDescriptor;

class TableEntry {

    String label;
    int position;
    int width;
    int offset;
    int scale;
    int flags;
    int nullable;
    int order;
    String alias;
    TableDescriptor table;
    public boolean visible;
    public int count;
    private final ConnectionInfo owner;

    TableEntry(ConnectionInfo ownerInfo) {
        owner = ownerInfo;
        count = -1;
    }
}
