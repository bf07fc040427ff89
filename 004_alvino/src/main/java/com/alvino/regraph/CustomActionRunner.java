/*
 * Runnable that carries an action code, node and workspace into
 * DatabaseNodeExtension.handleAction, so that call runs on whichever thread executes this
 * runnable.
 */
package com.alvino.regraph;

import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;

/**
 * Runs a node action of the extension away from the event thread.
 */
class CustomActionRunner implements Runnable {

    /**
     * All four fields are fixed at construction, so every run passes the same code, node and
     * workspace.
     */
    private final DatabaseNodeExtension extension;
    private final int actionCode;
    private final StudioNode node;
    private final StudioWorkspace workspace;

    CustomActionRunner(DatabaseNodeExtension extension, int actionCode, StudioNode node,
            StudioWorkspace workspace) {
        this.extension = extension;
        this.actionCode = actionCode;
        this.node = node;
        this.workspace = workspace;
    }

    public void run() {
        extension.handleAction(actionCode, node, workspace);
    }
}
