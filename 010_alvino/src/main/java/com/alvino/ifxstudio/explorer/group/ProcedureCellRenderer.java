/*
 * Draws a table cell that holds an explorer node as the node's icon and caption, and keeps the
 * default text rendering for any other value.
 */
package com.alvino.ifxstudio.explorer.group;

import com.alvino.ifxstudio.api.explorer.StudioNode;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a procedure of the procedures folder in a table cell with its icon and caption.
 */
class ProcedureCellRenderer extends DefaultTableCellRenderer {

    private final ProcedureFolder folder;

    ProcedureCellRenderer(ProcedureFolder folder) {
        this.folder = folder;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        // Called first so that selection colours, the focus border and the default text are set
        // before a node overrides the icon and text.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (value instanceof StudioNode) {
            StudioNode node = (StudioNode) value;
            setIcon(node.getIcon(0));
            setText(node.getCaption());
        } else {
            // The same renderer component paints every cell, so the icon of a node painted earlier
            // must be cleared here.
            setIcon(null);
        }
        return this;
    }
}
