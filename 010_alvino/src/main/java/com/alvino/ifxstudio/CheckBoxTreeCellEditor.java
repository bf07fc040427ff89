/*
 * A tree cell editor that shows a check box for nodes whose user object is a DisplaySettings, and
 * a plain text field for any other node. getTreeCellEditorComponent records the node and its
 * settings in the shared fields currentNode and item, which isCellEditable and stopCellEditing
 * read later. The editor component must therefore be requested before editing is checked or
 * stopped. Stopping copies the check box state into item.enabled and puts item back on the node,
 * and cancelling takes the same path.
 */
package com.alvino.ifxstudio;

import java.awt.Component;
import java.awt.Dimension;
import java.util.EventObject;

import javax.swing.JCheckBox;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellEditor;

class CheckBoxTreeCellEditor extends DefaultTreeCellEditor {

    JCheckBox checkBox = new JCheckBox();
    /**
     * Settings of the node being edited, set by getTreeCellEditorComponent for check box nodes.
     */
    DisplaySettings item;
    /**
     * Node last handed to getTreeCellEditorComponent; null until that first call.
     */
    DefaultMutableTreeNode currentNode;
    JTree ownerTree;


    public CheckBoxTreeCellEditor(JTree tree, DefaultTreeCellRenderer renderer) {
        super(tree, renderer);
        // Only this constructor wires the check box so that clicking it ends editing; the
        // three-argument constructor adds no listener.
        checkBox.addActionListener(new StopEditingListener(this));
    }


    public CheckBoxTreeCellEditor(JTree treeArg, DefaultTreeCellRenderer rendererArg, TreeCellEditor editor) {
        super(treeArg, rendererArg, editor);

    }


    /**
     * Editing is allowed only for a recorded node that carries DisplaySettings.
     */
    public boolean isCellEditable(EventObject eventObject) {
        if (StudioFrame.guardFlag == 0 && currentNode == null) {
            return false;
        }
        if (currentNode.getUserObject() instanceof DisplaySettings) {
            return true;
        }
        return false;
    }


    public Component getTreeCellEditorComponent(JTree treeArg, Object value, boolean isSelected, boolean expanded, boolean leaf, int row) {
        currentNode = (DefaultMutableTreeNode) value;
        if (StudioFrame.guardFlag == 0) {
            if (!(currentNode.getUserObject() instanceof DisplaySettings)) {
                final JTextField textField = new JTextField();
                if (value == null) {
                    value = "";
                }
                textField.setText(value.toString());
                return textField;
            }
            item = (DisplaySettings) currentNode.getUserObject();
            checkBox.setText(item.label);
            checkBox.setSelected(item.enabled);
            checkBox.setBackground(treeArg.getBackground());
            checkBox.setForeground(treeArg.getForeground());
            // Gives the check box a fixed preferred size of 500 by 20 pixels.
            checkBox.setPreferredSize(new Dimension(500, 20));
            checkBox.setEnabled(false);
        }
        return checkBox;
    }

    public void cancelCellEditing() {

        // Cancel is routed to stop, so the check box state is kept rather than discarded.
        stopCellEditing();
    }


    public boolean stopCellEditing() {
        if (StudioFrame.guardFlag == 0) {
            if (currentNode == null) {
                return true;
            }
            item.enabled = checkBox.isSelected();
        }
        // Writes item back as the node's user object, so the tree node holds the updated settings.
        currentNode.setUserObject(item);
        return true;
    }

    public boolean shouldSelectCell(EventObject eventObject) {
        return true;
    }


}
