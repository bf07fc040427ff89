/*
 * Renders table cells by adjusting the label from a wrapped DefaultTableCellRenderer. When the
 * shared IconLoader2.mode is 0, a DatabaseObject value is shown by its name and icon. Other
 * values, and every cell when the mode is non-zero, keep the default text with no icon.
 */
package com.alvino.servermanager;

import com.alvino.ifxstudio.api.db.DatabaseObject;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

class DatabaseObjectRenderer
    implements TableCellRenderer
{
    protected DefaultTableCellRenderer renderer;

    public Component getTableCellRendererComponent(JTable jtable, Object obj, boolean flag, boolean focused, int i, int j)
    {
        int k = IconLoader2.mode;
        // The default renderer sets text, selection and focus colours first, so only the text and
        // icon need changing afterwards.
        JLabel label = (JLabel)renderer.getTableCellRendererComponent(jtable, obj, flag, focused, i, j);
        if(k == 0)
        {
            if(!(obj instanceof DatabaseObject))
            {
                // The label is reused for every cell, so an icon left over from an earlier
                // DatabaseObject cell must be cleared.
                label.setIcon(null);
                return label;
            }
            // The most recently rendered object stays in the object field.
            object = (DatabaseObject)obj;
            label.setText(object.getName());
            label.setIcon(object.getIcon(0));
        }
        if(k == 0)
            return label;
        label.setIcon(null);
        return label;
    }

    DatabaseObject object;
    DatabaseObjectRenderer()
    {
        renderer = new DefaultTableCellRenderer();
    }
}
