/*
 * Runs one refresh of the owner node's subtree through StudioExplorer.refreshTree, keeping the
 * owner's refreshing flag raised for the call and lowered after it. When ExplorerFlags.sortOrder
 * is 0, a missing explorer ends the task before the flag is touched.
 */
package com.alvino.projectfolders.gui.impl.treenodes.objectexplorer;

import com.alvino.ifxstudio.api.explorer.StudioExplorer;

/**
 * Refresh node thread implementation.
 */
class ExplorerRefreshTask implements Runnable {

    private final ExplorerNodeBase owner;

    ExplorerRefreshTask(ExplorerNodeBase owner) {
        super();
        this.owner = owner;
    }

    public void run() {

        StudioExplorer explorer = owner.getExplorer();

        if (ExplorerFlags.sortOrder == 0) {
            if (explorer == null) {
                return;
            }

            try {
                // If raising the flag or re-reading the explorer throws, the catch lowers the flag
                // again before rethrowing, so the owner is not left marked as refreshing.
                owner.setRefreshing(true);
                explorer = owner.getExplorer();
            } catch (Throwable t) {
                owner.setRefreshing(false);
                throw t;
            }
        }

        try {
            explorer.refreshTree(owner.getNode(), 0);
        }

        finally {
            // Runs whether refreshTree returns or throws.
            owner.setRefreshing(false);
        }
    }
}
