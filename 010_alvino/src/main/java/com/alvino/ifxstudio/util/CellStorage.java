package com.alvino.ifxstudio.util;

import java.util.Vector;

/**
 * Holds the cell values read for one result, so that they can be released together.
 */
public class CellStorage {

    private Vector cells = new Vector();

    public synchronized void add(Object cell) {
        cells.addElement(cell);
    }

    public synchronized void remove(Object cell) {
        cells.removeElement(cell);
    }

    public synchronized int size() {
        return cells.size();
    }

    public synchronized void clear() {
        cells.removeAllElements();
    }

    public synchronized void shrink() {
        cells.trimToSize();
    }
}
