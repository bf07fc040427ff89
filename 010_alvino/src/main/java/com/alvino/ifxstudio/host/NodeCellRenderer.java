/*
 * Renders a StudioNode table cell as a label with text and icon, using the node's name when it is
 * a DatabaseObject and its caption otherwise.
 */
package com.alvino.ifxstudio.host;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.StudioNode;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class NodeCellRenderer extends DefaultTableCellRenderer {
    private final NodeSelectionDialog owner;

    NodeCellRenderer(NodeSelectionDialog owner) {
        this.owner = owner;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
        StudioNode node = (StudioNode)value;

        String text = node.getCaption();
        if(BuildFlags.flagged != 0 || node instanceof DatabaseObject) {
            text = ((DatabaseObject)node).getName();
        }
        JLabel label = (JLabel)super.getTableCellRendererComponent(table, text, isSelected, hasFocus, row, col);

        // If the node's icon lookup throws, the owning dialog's fallbackIcon is shown, so the cell
        // still paints.
        try {
            label.setIcon(node.getIcon(0));
        } catch(Exception e) {
            label.setIcon(owner.fallbackIcon);
        }
        return label;
    }
}
