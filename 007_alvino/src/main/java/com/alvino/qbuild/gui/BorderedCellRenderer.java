/*
 * Wraps another table cell renderer so that rows the owning panel reports as checked get a thin
 * gray line above and below, while other cells have a border cleared.
 */
package com.alvino.qbuild.gui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class BorderedCellRenderer implements TableCellRenderer {
    private final TableCellRenderer delegate;
    private final ObjectRowPanel owner;

    BorderedCellRenderer(ObjectRowPanel rowPanel, TableCellRenderer tableCellRenderer) {
        this.owner = rowPanel;
        this.delegate = tableCellRenderer;
    }

    /**
     * With Config.phase 0, a checked row returns the delegate's component with a 1-pixel gray top
     * and bottom matte border and no side borders, and an unchecked row clears that component's
     * border. With any other phase, the owning panel's border is cleared instead and the
     * delegate's component is returned as the delegate built it.
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focus, int row, int col) {
        JComponent component = (JComponent) delegate.getTableCellRendererComponent(table, value, selected, focus, row, col);
        JComponent target = owner;
        if (Config.phase == 0) {
            if (ObjectRowPanel.getOwner(owner).isRowChecked(row)) {
                component.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 0, Color.gray));
                if (Config.phase == 0) {
                    return component;
                }
            }
            target = component;
        }
        target.setBorder(null);
        return component;
    }
}
