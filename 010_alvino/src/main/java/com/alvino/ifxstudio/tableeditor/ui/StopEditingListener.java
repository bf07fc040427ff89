/*
 * An action listener that ends editing in its ColumnListCellEditor by calling stopCellEditing,
 * which commits the selected column to the model.
 */
package com.alvino.ifxstudio.tableeditor.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StopEditingListener implements ActionListener {
    private final ColumnListCellEditor editor;

    StopEditingListener(ColumnListCellEditor editor) {
        this.editor = editor;
    }

    public void actionPerformed(ActionEvent evt) {
        editor.stopCellEditing();
    }

}
