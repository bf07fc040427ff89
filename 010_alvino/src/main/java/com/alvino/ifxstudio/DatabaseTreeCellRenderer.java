package com.alvino.ifxstudio;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

/**
 * Takes care of rendering a tree combobox/database tree.
 * Nodes holding DisplaySettings are rendered as checkboxes, all other
 * nodes with the default tree cell renderer.
 */
class DatabaseTreeCellRenderer implements TreeCellRenderer{
    // Used to get the data object (it decides whether a checkbox or a
    // default label is rendered)
    DefaultMutableTreeNode  treeNode;
    DisplaySettings         item;
    JTree        tree;

    // Use a checkbox to render DisplaySettings nodes
    protected JCheckBox     checkBox        = new JCheckBox();

    // Use the default cell renderer to display all other nodes
    protected DefaultTreeCellRenderer defaultRenderer = new DefaultTreeCellRenderer();


    public Component getTreeCellRendererComponent(JTree tree, Object val, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus){

        // Get the node as a DefaultMutableTreeNode
        treeNode = (DefaultMutableTreeNode)val;

        this.tree = tree;

        if(treeNode.getUserObject() instanceof DisplaySettings){
            item     = (DisplaySettings)treeNode.getUserObject();                    

            checkBox.setText(new StringBuffer().append(item.label).append(" ").append(item.description).toString());
            checkBox.setSelected(item.enabled);

            checkBox.setBackground(tree.getBackground());
            checkBox.setForeground(tree.getForeground());

            checkBox.setPreferredSize(new Dimension(300,20));
            if(selected){
                checkBox.setBackground(UIManager.getColor(s[0]));
                checkBox.setForeground(UIManager.getColor(s[1]));
            }

            return checkBox;
        }
        
        // Otherwise treat it like a normal JLabel
        return defaultRenderer.getTreeCellRendererComponent(tree, val, selected, expanded, leaf, row, hasFocus);            
    }

    private static java.lang.String[] s = {
        "", ""
    };
}
