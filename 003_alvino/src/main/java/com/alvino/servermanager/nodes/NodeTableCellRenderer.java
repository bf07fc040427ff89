/*
 * Renders a table cell holding an explorer node as a label with a text and an icon, for
 * ScriptExportDialog. The cell value must be a StudioNode. With SessionNode.disabled false, the
 * node's caption is shown unless the node is a DatabaseObject, whose name is shown instead. If the
 * node's icon lookup throws, the dialog's own icon is used.
 */
package com.alvino.servermanager.nodes;

import com.alvino.ifxstudio.api.db.DatabaseObject;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class NodeTableCellRenderer
        extends
            DefaultTableCellRenderer {
    /**
     * Owning dialog; only its icon field is read, as the fallback icon.
     */
    private final ScriptExportDialog callee;

    NodeTableCellRenderer(ScriptExportDialog caller) {
        super();

        callee = caller;
    }

    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int column) {
        // Static flag read on every call, so a change shows on the next repaint.
        boolean show_disabled = com.alvino.servermanager.nodes.SessionNode.disabled;
        com.alvino.ifxstudio.api.explorer.StudioNode node = (com.alvino.ifxstudio.api.explorer.StudioNode) value;
        String text_val = node.getCaption();
        if (!show_disabled) {
            if (node instanceof DatabaseObject) {
                text_val = ((DatabaseObject) node).getName();
            }
        } else {
            text_val = ((DatabaseObject) (node)).getName();
        }
        // Passing the chosen string rather than the node makes the label show it instead of the
        // node's toString text.
        JLabel component = (JLabel) super.getTableCellRendererComponent(table, text_val, isSelected, hasFocus, row, column);
        try {
            // Asks for icon index 0; any exception from the node's lookup falls through to the
            // dialog's icon.
            component.setIcon(node.getIcon(0));
        } catch (Exception ex) {
            component.setIcon(callee.icon);
        }
        return component;
    }

}
