/*
 * Forwards a tree selection to ScriptWindow's static selectPath together with the owning window.
 * Nothing is called when the selection is cleared or when the node is not a
 * DefaultMutableTreeNode.
 */
package com.alvino.monitor.scriptui;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

class TreeSelectionPathHandler implements TreeSelectionListener {

    TreeSelectionPathHandler(ScriptWindow owner) {
        this.owner = owner;
    }

    public void valueChanged(TreeSelectionEvent ev) {
        TreePath path = ev.getNewLeadSelectionPath();
        // A cleared selection gives a null path, so the node is null and nothing is forwarded.
        TreeNode item = path != null ? ((TreeNode) (path.getLastPathComponent())) : null;
        if (item instanceof DefaultMutableTreeNode)
            ScriptWindow.selectPath(owner, (DefaultMutableTreeNode)item);
    }

    private final ScriptWindow owner;
}
