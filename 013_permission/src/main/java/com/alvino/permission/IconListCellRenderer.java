/*
 * A list cell renderer that shows DatabaseObjectNode entries by their name with the icon fixed at
 * construction, and any other value as default text with no icon.
 */
package com.alvino.permission;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;

import com.alvino.permission.nodes.DatabaseObjectNode;

/**
 * @hidden
 */
class IconListCellRenderer extends DefaultListCellRenderer {
    private final Icon icon;
    private final NodeDocument owner;

    IconListCellRenderer(final NodeDocument doc, final Icon ic) {
        owner = doc;
        icon = ic;
    }

    /**
     * This is the only method defined by ListCellRenderer.
     */
    public Component getListCellRendererComponent(final JList list, Object value, final int entry, final boolean isSelected, final boolean isFocused) {
        JLabel comp;
        if (value instanceof DatabaseObjectNode) {
            comp = (JLabel) super.getListCellRendererComponent(list, ((DatabaseObjectNode) value).getName(), entry, isSelected, isFocused);
            comp.setIcon(icon);
        } else {
            comp = (JLabel) super.getListCellRendererComponent(list, value, entry, isSelected, isFocused);
            // The icon is cleared because DefaultListCellRenderer returns the same label for every
            // cell; without this, a non-node row could keep the icon set by an earlier node row.
            comp.setIcon(null);
        }
        return comp;
    }
}
