/*
 * Runs a deferred folder action on a node's direct children, then puts back the cursor that was
 * showing before the action began. NodeActionExtension sets a wait cursor and queues an instance
 * on the Swing event thread. run picks one of the owner's static run helpers by action code and
 * restores the saved cursor once that helper returns.
 */
package com.alvino.ifxstudio.dbtools;

import com.alvino.ifxstudio.api.explorer.StudioExplorer;
import com.alvino.ifxstudio.api.explorer.StudioNode;

import java.awt.Cursor;

class CursorRestoringTask implements Runnable {
    
    
    private final int actionCode;
    private final StudioNode node;
    private final StudioExplorer explorer;
    private final Cursor originalCursor;
    private final NodeActionExtension owner;
    
    CursorRestoringTask(NodeActionExtension owner ,int actionCode, StudioNode node,
            StudioExplorer explorer, Cursor originalCursor) {
        
        this.owner = owner;
        this.actionCode = actionCode;
        this.node = node;
        this.explorer = explorer;
        this.originalCursor = originalCursor;
        
    }

    /**
     * Each child list is fetched with getChildren(false). A code that matches none of the three
     * constants runs nothing, but the cursor is still restored.
     */
    public void run() {
        if (actionCode == NodeActionExtension.secondaryActionCode) {
            NodeActionExtension.runPrimaryNodes(owner, node.getChildren(false));
        } else if (actionCode == NodeActionExtension.primaryActionCode) {
            NodeActionExtension.runInsertNodes(owner, node.getChildren(false));
        } else if (actionCode == NodeActionExtension.developerActionCode) {
            NodeActionExtension.runDeveloperNodes(owner, node.getChildren(false));
        }
        explorer.getComponent().setCursor(originalCursor);
    }
    
    
    }
