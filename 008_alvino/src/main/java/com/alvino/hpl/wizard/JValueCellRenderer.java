package com.alvino.hpl.wizard;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import com.alvino.hpl.model.Task;

class JValueCellRenderer extends DefaultTableCellRenderer {
    private final SelectorDialogs owner;
    JValueCellRenderer(SelectorDialogs owner) {
        this.owner = owner;
    }
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {

        return super.getTableCellRendererComponent(table,
                ((Task) value).getLabel(), isSelected, hasFocus, row, column);
    }

}
