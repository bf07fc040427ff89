/*
 * Listens to a studio explorer tree for one project document. Only two callbacks act: a changed
 * node and a chosen popup-menu item are both handed to the document's handleNodeEvent with the
 * explorer and tree node, so the document treats the two alike. Menu building, populating,
 * expanding and toolbar selections are ignored, and the selected action is not passed on.
 */
package com.alvino.projectfolders.gui;

import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.explorer.ExplorerListener;
import com.alvino.ifxstudio.api.explorer.StudioExplorer;

import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

class ExplorerEventHandler implements ExplorerListener {

    private final ProjectDocument document;

    ExplorerEventHandler(ProjectDocument document) {
        this.document = document;
    }

    @Override
    public void nodeChanged(StudioExplorer studioExplorer, DefaultMutableTreeNode defaultMutableTreeNode) {
        document.handleNodeEvent(studioExplorer, defaultMutableTreeNode);
    }

    @Override
    public void nodeMenuBuilt(StudioExplorer studioExplorer, DefaultMutableTreeNode defaultMutableTreeNode, JPopupMenu jPopupMenu) {
    }

    @Override
    public void nodePopulating(StudioExplorer studioExplorer, DefaultMutableTreeNode defaultMutableTreeNode) {
    }

    @Override
    public void nodeExpanding(StudioExplorer studioExplorer, DefaultMutableTreeNode defaultMutableTreeNode) {
    }

    @Override
    public void popupMenuItemSelected(StudioExplorer studioExplorer, DefaultMutableTreeNode defaultMutableTreeNode, StudioAction action) {
        document.handleNodeEvent(studioExplorer, defaultMutableTreeNode);
    }

    @Override
    public void toolbarItemSelected(StudioExplorer studioExplorer, DefaultMutableTreeNode defaultMutableTreeNode, StudioAction action) {
    }
}
