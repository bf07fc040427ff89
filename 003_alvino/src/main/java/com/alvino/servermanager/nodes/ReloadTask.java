/*
 * A Runnable that, when run, calls ScriptExportDialog.startProcessing for the dialog passed at
 * construction, and holds no other state.
 */
package com.alvino.servermanager.nodes;

class ReloadTask implements Runnable {
    private final ScriptExportDialog owner;

    ReloadTask(ScriptExportDialog owner) {
        this.owner = owner;
    }

    public void run() {
        ScriptExportDialog.startProcessing(owner);
    }
}
