/*
 * Bundles a progress dialog, an int and a message so DbDiffDialog.openDialog can run later on
 * whatever thread executes this Runnable.
 */
package com.alvino.dbdiff;

import javax.swing.JDialog;

class ComparisonDialogRunner implements Runnable {
    private final JDialog dialog;
    private final int value;
    private final String message;
    /**
     * Stored but not read by run.
     */
    private final DatabaseDiffDialog owner;

    ComparisonDialogRunner(DatabaseDiffDialog selectionController, JDialog progressDialog, int i, String s) {
        owner = selectionController;
        dialog = progressDialog;
        value = i;
        message = s;
    }

    public void run() {
        DbDiffDialog.openDialog(dialog, value, message);
    }
}
