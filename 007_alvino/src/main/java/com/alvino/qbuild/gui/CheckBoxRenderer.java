package com.alvino.qbuild.gui;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Draws the tick of a column row of a table of the query builder: ticked when the column is selected.
 */
class CheckBoxRenderer implements TableCellRenderer {
    private final JCheckBox box = new JCheckBox();
    private final ObjectRowPanel panel;

    CheckBoxRenderer(ObjectRowPanel panel) {
        this.panel = panel;
        box.setOpaque(false);
        box.setBorderPainted(true);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        box.setSelected(Boolean.TRUE.equals(value));
        box.setBorder(ObjectRowPanel.getOwner(panel).isRowChecked(row)
                ? BorderFactory.createMatteBorder(1, 0, 1, 0, java.awt.Color.gray) : null);
        return box;
    }
}
