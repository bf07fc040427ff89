/*
 * Renders list cells with the default label look and adds the icon of each DatabaseObject entry;
 * any other value keeps plain text rendering.
 */
package com.alvino.permission.guiwizard;

import com.alvino.ifxstudio.api.db.DatabaseObject;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

class DatabaseObjectCellRenderer extends DefaultListCellRenderer {

    private final GuiWizardDialog databaseSource;

    DatabaseObjectCellRenderer(GuiWizardDialog dbsource) {
        super();
        this.databaseSource = dbsource;
    }

    public Component getListCellRendererComponent(JList list, Object obj, int index, boolean isSelected, boolean hasFocus) {
        // DefaultListCellRenderer is itself a JLabel and returns itself, so the cast holds and
        // text, colors and focus border are already set.
        JLabel comp = (JLabel) super.getListCellRendererComponent(list, obj, index, isSelected, hasFocus);
        if (obj instanceof DatabaseObject) {
            DatabaseObject dbo = (DatabaseObject) obj;
            comp.setIcon(dbo.getIcon());
        }
        return comp;
    }
}
