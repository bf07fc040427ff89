/*
 * Bridges explorer tree events to a TreeController: menu building and selected menu actions are
 * delegated, and node changes update the controller's selected object before it refreshes.
 * Population, expansion and toolbar events are ignored.
 */
package com.alvino.dbdiff;

import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.ExplorerListener;
import com.alvino.ifxstudio.api.explorer.StudioExplorer;

import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

class ExplorerEventListener implements ExplorerListener {
    private final TreeController owner;

    ExplorerEventListener(TreeController treeController) {
        owner = treeController;
    }

    public void nodePopulating(StudioExplorer explorer, DefaultMutableTreeNode node) {
    }

    public void nodeExpanding(StudioExplorer explorer, DefaultMutableTreeNode node) {
    }

    public void nodeMenuBuilt(StudioExplorer explorer, DefaultMutableTreeNode node, JPopupMenu menu) {
        // The looked-up object is discarded; the menu is built for every node, including ones
        // without a database object.
        explorer.getNodeObject(node);
        owner.buildNodeMenu(explorer, node, menu);
    }

    /**
     * Nodes with no database object are ignored. For action code 132, handleAction runs once when
     * mode is 0; otherwise the switch breaks and handleAction runs a second time below. Every
     * other code reaches handleAction once.
     */
    public void popupMenuItemSelected(StudioExplorer explorer, DefaultMutableTreeNode node, StudioAction action) {
        DatabaseObject dbObject = explorer.getNodeObject(node);
        if (dbObject == null) {
            return;
        }
        switch (action.getCode()) {
            case 132:
                owner.handleAction(explorer, node, action);
                if (DatabaseDiffPanel.mode == 0) {
                    return;
                }
                break;
        }

        owner.handleAction(explorer, node, action);
    }

    public void toolbarItemSelected(StudioExplorer explorer, DefaultMutableTreeNode node, StudioAction action) {
    }

    /**
     * The selected object is stored before refreshNode so the refresh sees the current selection;
     * it may be null when the node has no database object.
     */
    public void nodeChanged(StudioExplorer explorer, DefaultMutableTreeNode node) {
        DatabaseObject dbObject = explorer.getNodeObject(node);
        owner.selectedObject = dbObject;


        owner.refreshNode(explorer, node);
    }
}
