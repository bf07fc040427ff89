/*
 * List cell renderer that delegates to a stock DefaultListCellRenderer and then replaces the text.
 * DatabaseObject values show the qualified name built by PermissionUtils, and any other value
 * shows its toString.
 */
package com.alvino.permission.guiwizard;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.permission.PermissionUtils;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

class ObjectListCellRenderer implements ListCellRenderer
{
    protected DefaultListCellRenderer defaultRenderer;
    private final FilterPanel panel;

    ObjectListCellRenderer(FilterPanel panel)
    {
        this.panel = panel;
        defaultRenderer = new DefaultListCellRenderer();
    }

    public Component getListCellRendererComponent(JList list,
                                                  Object value,
                                                  int index, boolean isSelected, boolean cellHasFocus)
    {
        // isSelected is always passed as false, so rows never get the default selection colours;
        // the delegate returns itself, a JLabel, which makes the cast hold.
        JLabel renderer = (JLabel) defaultRenderer.getListCellRendererComponent(
                list, value, index, false, cellHasFocus);
        
        if (value instanceof DatabaseObject)
        {
            renderer.setText(
                    PermissionUtils.getQualifiedName(((DatabaseObject) value)));
        }
        else
        {
            // A null value reaches this branch and throws NullPointerException.
            renderer.setText(value.toString());
        }
        return renderer;
    }
}
