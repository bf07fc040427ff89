/*
 * Draws every grid cell with one shared, read-only JTextField, and turns focus into editing by
 * starting an edit on whichever cell is drawn with focus.
 */
package com.alvino.ifxstudio.grid;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellRenderer;

class ValueCellRenderer implements TableCellRenderer {

    JTextField tf;

    private final QueryWindow window;

    public ValueCellRenderer(QueryWindow window) {
        this.window = window;
        this.tf = new JTextField();
    }

    @Override // javax.swing.table.TableCellRenderer
    public Component getTableCellRendererComponent(JTable table, Object obj, boolean isSelected, boolean hasFocus, int row, int col) {
        if (hasFocus) {
            table.editCellAt(row, col);
        }
        // The cast assumes each cell value is a String; any other type throws ClassCastException.
        this.tf.setText((String) obj);
        this.tf.setEditable(false);
        return this.tf;
    }
}
