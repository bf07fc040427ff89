/*
 * Runnable that, when run, calls selectAll on the value cell editor it was created with.
 */
package com.alvino.ifxstudio.util;

class FilterDialog$1
    implements Runnable {

    private final FilterDialog.ValueCellEditor cellEditor;

    FilterDialog$1(FilterDialog.ValueCellEditor valuecelleditor) {
        cellEditor = valuecelleditor;
    }

    public void run() {
        cellEditor.selectAll();
    }
}
