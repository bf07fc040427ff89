/*
 * Paints a table cell through the default renderer and, when the value is an explorer node, shows
 * the node's caption instead of its string form, with its icon of kind 0.
 */
package com.alvino.ifxstudio.constraints;

import com.alvino.ifxstudio.api.explorer.StudioNode;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows an explorer node in a table cell with its small icon and caption.
 */
public class ObjectCellRenderer extends DefaultTableCellRenderer {

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (value instanceof StudioNode) {
            StudioNode node = (StudioNode) value;
            setIcon(node.getIcon(0));
            setText(node.getCaption());
        } else {
            // One renderer component paints every cell, so an icon left by an earlier node cell
            // must be cleared.
            setIcon(null);
        }
        return this;
    }
}
