/*
 * Event-thread part of DeferredInsertDialogTask. It calls insertNamed on the view with the task's
 * name, clears the view's loading flag, and syncs the document's status unless controlFlag is set.
 * The dialog is hidden in finally, so it closes even when insertion throws.
 */
package com.alvino.regraph;

class DeferredInsertDialogRunnable implements Runnable {
    private final DeferredInsertDialogTask task;

    DeferredInsertDialogRunnable(DeferredInsertDialogTask task) {
        this.task = task;
    }

    public void run() {
        try {
            DeferredInsertDialogTask.getView(task).insertNamed(DeferredInsertDialogTask.getName(task));
            DiagramView.setLoading(DeferredInsertDialogTask.getView(task), false);
            // A null document skips the sync, as does a set controlFlag.
            if (!DatabaseTree.controlFlag && DeferredInsertDialogTask.getDocument(task) != null) {
                DeferredInsertDialogTask.getDocument(task).syncStatus(null);
            }
        } finally {
            DeferredInsertDialogTask.getDialog(task).setVisible(false);
        }

    }
}
