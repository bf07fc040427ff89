/*
 * Renders table cells holding a DatabaseObject as the object's name with its icon beside it. Any
 * other value is drawn as plain text by the default renderer, with no icon.
 */
package com.alvino.servermanager.replicate;

import com.alvino.ifxstudio.api.db.DatabaseObject;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;

class DatabaseObjectCellRenderer extends javax.swing.table.DefaultTableCellRenderer
{

    private final ReplicateDialog source;

    DatabaseObjectCellRenderer(ReplicateDialog source)
    {
        super();
        this.source = source;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        Icon icon = null;
        if (value instanceof DatabaseObject)
        {
            // show the object's name and icon instead of its default text
            DatabaseObject ob = (DatabaseObject) value;
            value = ob.getName();
            icon = ob.getIcon();
        }
        Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // The icon is set even when it is null, because DefaultTableCellRenderer hands back the
        // same label for every cell. Clearing it here keeps an icon from one DatabaseObject row
        // from carrying over to a later plain cell.
        if (comp instanceof javax.swing.JLabel)
        {
            ((javax.swing.JLabel) comp).setIcon(icon);
        }
        return comp;
    }
}
