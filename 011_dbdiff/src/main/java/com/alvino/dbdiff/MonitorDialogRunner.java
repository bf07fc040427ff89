/*
 * Bundles a progress dialog, an int and a message so DbDiffDialog.openDialog can be invoked later
 * by whatever thread runs this task.
 */
package com.alvino.dbdiff;

import javax.swing.JDialog;

class MonitorDialogRunner implements Runnable {


    private final JDialog dialog;
    private final int value;
    private final String message;
    /**
     * Kept but not used by run.
     */
    private final DatabaseDiffDialog owner;

    MonitorDialogRunner(DatabaseDiffDialog diffPanel, JDialog progressDialog, int i, String s) {
        owner = diffPanel;
        dialog = progressDialog;
        value = i;
        message = s;
    }

    public void run() {
        DbDiffDialog.openDialog(dialog, value, message);
    }
}
