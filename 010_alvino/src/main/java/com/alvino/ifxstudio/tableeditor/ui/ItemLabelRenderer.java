/*
 * A list cell renderer that draws each item as an opaque, left-aligned, vertically centred label
 * showing the item's toString text.
 */
package com.alvino.ifxstudio.tableeditor.ui;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

class ItemLabelRenderer extends JLabel implements ListCellRenderer {
    private final ColumnPanel owner;

    public ItemLabelRenderer(final ColumnPanel owner) {
        super();
        this.owner = owner;
        // Opaque so the background colours set for each cell are actually painted, since a JLabel
        // is transparent by default.
        setOpaque(true);
        setHorizontalAlignment(SwingConstants.LEFT);
        setVerticalAlignment(SwingConstants.CENTER);
    }

    public Component getListCellRendererComponent(final JList list, final Object value, final int index,
            final boolean isSelected, final boolean cellHasFocus) {
        if (isSelected) {
            setBackground(list.getSelectionBackground());
            setForeground(list.getSelectionForeground());
            // While ColumnPanel.guard is nonzero, a selected item is drawn in the list's normal
            // colours, so the selection does not show.
            if (ColumnPanel.guard != 0) {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }
        } else {
            setBackground(list.getBackground());
            setForeground(list.getForeground());
        }

        // A null list item would throw here, because toString is called on it.
        setText(value.toString());

        return this;
    }

}
