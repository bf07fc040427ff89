package com.alvino.servermanager;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Renders table cells exactly as DatabaseObjectCellRenderer does, since its override only calls
 * super; each instance also creates its own CellRendererDelegate.
 */
class ValueCellRenderer extends DatabaseObjectCellRenderer {
    CellRendererDelegate delegate = new CellRendererDelegate();
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }

}
