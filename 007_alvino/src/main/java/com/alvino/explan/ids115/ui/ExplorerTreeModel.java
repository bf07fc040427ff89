/*
 * Swing DefaultTreeModel subtype that only forwards its root node to the superclass constructor.
 */
package com.alvino.explan.ids115.ui;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public class ExplorerTreeModel extends DefaultTreeModel {

    public ExplorerTreeModel(TreeNode node) {
        super(node);
    }
}
