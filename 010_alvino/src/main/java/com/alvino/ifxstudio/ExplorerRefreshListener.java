/*
 * On any action it refreshes two things independently, each skipped when absent: the active
 * explorer's tree, starting from its last selected node with a second argument of 0, and the
 * active document, through the frame's action handler with OBJECT_REFRESH. The selected path
 * component is cast to DefaultMutableTreeNode, so the tree's nodes must be of that type.
 */
package com.alvino.ifxstudio;

import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.explorer.StudioExplorer;
import com.alvino.ifxstudio.api.workspace.StudioDocument;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Refreshes the active explorer and the active document.
 */
class ExplorerRefreshListener implements ActionListener {
    
    private final StudioFrame workspace;
    
    ExplorerRefreshListener(StudioFrame parent) {
        super();
        workspace = parent;
    }
    
    public void actionPerformed(ActionEvent e) {
        StudioExplorer explorer = workspace.getActiveExplorer();
        StudioDocument document = workspace.getActiveDocument();
        if (explorer != null) {
            explorer.refreshTree((DefaultMutableTreeNode) explorer.getTree()
                    .getLastSelectedPathComponent(), 0);
        }
        if (document != null) {
            StudioFrame.getActionHandler(workspace).performAction(ActionPool.OBJECT_REFRESH, document);
        }
    }
}
