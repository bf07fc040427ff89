package com.alvino.ifxstudio.util;

class FilterDialog$1
    implements Runnable {

    private final FilterDialog.ValueCellEditor val$cellEditor;

    FilterDialog$1(FilterDialog.ValueCellEditor valuecelleditor) {
        val$cellEditor = valuecelleditor;
    }

    public void run() {
        val$cellEditor.selectAll();
    }
}
