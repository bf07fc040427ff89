/*
 * Edits query-grid cells through one JTextField, selecting the cell's whole text when editing
 * starts and reporting the field's raw text as the value. The constructor attaches key and mouse
 * listeners, each given this editor, and they reach the window through the static getOwner
 * accessor because the window field is private.
 */
package com.alvino.ifxstudio.grid;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

class CellEditor extends DefaultCellEditor {

    JTextField textField;

    private final QueryWindow window;

    public CellEditor(QueryWindow window, JTextField tf) {
        super(tf);
        this.window = window;
        this.textField = null;
        this.textField = tf;
        tf.addKeyListener(new ViewKeyListener(this));
        tf.addMouseListener(new TableMouseAdapter(this));
    }

    /**
     * Selecting all text lets the first keystroke replace the old value instead of appending to
     * it.
     */
    @Override // javax.swing.DefaultCellEditor, javax.swing.CellEditor, javax.swing.table.TableCellEditor
    public Component getTableCellEditorComponent(JTable table, Object obj, boolean isSelected, int row, int col) {
        Component cp = super.getTableCellEditorComponent(table, obj, isSelected, row, col);
        if (cp instanceof JTextField) {
            ((JTextField) cp).selectAll();
        }
        return cp;
    }

    @Override // javax.swing.DefaultCellEditor, javax.swing.CellEditor
    public Object getCellEditorValue() {
        return this.textField.getText();
    }

    static QueryWindow getOwner(CellEditor editor) {
        return editor.window;
    }
}
