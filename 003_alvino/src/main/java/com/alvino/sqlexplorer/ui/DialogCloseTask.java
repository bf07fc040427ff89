/*
 * Hides the progress panel of the dialog's owner view and refreshes that view.
 */
package com.alvino.sqlexplorer.ui;

class DialogCloseTask implements Runnable {
    private final ProgressDialog dialog;

    DialogCloseTask(ProgressDialog dialog) {
        this.dialog = dialog;
    }

    public void run() {
        ProgressDialog.getOwnerView(this.dialog).getProgressPanel().setVisible(false);
        ProgressDialog.getOwnerView(this.dialog).refresh();
    }
}
