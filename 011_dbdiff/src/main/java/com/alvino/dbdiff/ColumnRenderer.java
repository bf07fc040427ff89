/*
 * Renders cells holding database objects by their name, with the type description as tool tip;
 * other values keep the default rendering.
 */
package com.alvino.dbdiff;

import com.alvino.ifxstudio.api.db.DatabaseObject;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a compared object by its name, with its type description as tool tip.
 */
class ColumnRenderer extends DefaultTableCellRenderer
{
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        // The superclass call sets colours, border and default text for selection and focus first;
        // only the text is then replaced.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Values that are not database objects keep the text the superclass derived from them.
        if (value instanceof DatabaseObject)
        {
            DatabaseObject object = (DatabaseObject) value;
            setText(object.getName());
            setToolTipText(object.getTypeDescription());
        }
        return this;
    }
}
