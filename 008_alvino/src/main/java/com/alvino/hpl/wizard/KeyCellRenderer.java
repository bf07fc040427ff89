/*
 * Shows a Record cell as its label text through DefaultTableCellRenderer, keeping the standard
 * selection and focus look.
 */
package com.alvino.hpl.wizard;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import com.alvino.hpl.model.Record;

class KeyCellRenderer extends DefaultTableCellRenderer {
    private final SelectorDialogs owner;
    KeyCellRenderer(SelectorDialogs owner) {
        this.owner = owner;
    }
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {

        // A value that is not a Record, or a null value, makes rendering throw.
        return super.getTableCellRendererComponent(table,
                ((Record) value).getLabel(), isSelected, hasFocus, row, column);
    }

}
