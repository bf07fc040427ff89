package com.alvino.permission.guiwizard;

import com.alvino.ifxstudio.api.db.DatabaseObject;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * A <code>ListCellRenderer</code> responsible for displaying
 * <code>DatabaseObject</code> instances
 */
class NameCellRenderer implements ListCellRenderer {

    /** Performs the default rendering */
    protected DefaultListCellRenderer delegate;

    /** The parent panel */
    private final DatabaseChoicePage panel;

    /**
     * Instantiates a new
     * <code>NameCellRenderer</code> for <code>panel</code>
     *
     * @param panel the parent panel to which the renderer is to be applied
     */
    NameCellRenderer(DatabaseChoicePage panel) {
        this.panel = panel;
        delegate = new DefaultListCellRenderer();
    }

    /** Delegates requests to the <code>DefaultListCellRenderer</code> */
    public Component getListCellRendererComponent(JList list,
        Object value,
        int index,
        boolean isSelected,
        boolean cellHasFocus) {
        JLabel label = (JLabel) delegate.getListCellRendererComponent(list,
                value,
                index,
                isSelected,
                cellHasFocus);

        if (value instanceof DatabaseObject) {
            label.setText(((DatabaseObject) value).getName());
            return (label);
        }

        if (value == null) {
            return (label);
        }

        label.setText(value.toString());

        return (label);
    }
}
