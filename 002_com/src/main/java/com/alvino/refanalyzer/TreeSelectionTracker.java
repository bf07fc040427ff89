/*
 * Keeps the panel's selectedNode in step with the tree, storing the last component of the current
 * selection path cast to DefaultMutableTreeNode.
 */
package com.alvino.refanalyzer;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

class TreeSelectionTracker implements TreeSelectionListener {

    private final ReferenceAnalyzerPanel settings;

    TreeSelectionTracker(ReferenceAnalyzerPanel settings) {
        this.settings = settings;
    }

    public void valueChanged(TreeSelectionEvent e) {
        TreePath selectionPath = settings.tree.getSelectionPath();
        // A cleared selection leaves selectedNode holding the previously selected node rather than
        // null.
        if (selectionPath != null) {
            settings.selectedNode = (DefaultMutableTreeNode) selectionPath.getLastPathComponent();
        }
    }
}
