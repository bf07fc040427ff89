/*
 * A Runnable that, when run, calls ScriptExportDialog.notifyChanged for the dialog it was built
 * with, and holds no other state.
 */
package com.alvino.servermanager.nodes;

class RefreshTask implements Runnable {
    private final ScriptExportDialog owner;

    RefreshTask(ScriptExportDialog owner) {
        this.owner = owner;
    }

    public void run() {
        ScriptExportDialog.notifyChanged(owner);
    }
}
