package com.alvino.sqlexplorer.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The key of an index: its uniqueness and its columns in order.
 */
public class IndexKey {

    private boolean unique;
    private final List columns = new ArrayList();

    public boolean isUnique() {
        return unique;
    }

    void setUnique(boolean unique) {
        this.unique = unique;
    }

    void addColumn(String column) {
        columns.add(column);
    }

    public List getColumns() {
        return columns;
    }
}
