package com.alvino.regraph;

class DeferredDialogRunnable implements Runnable {
    private final DeferredDialogTask task;

    DeferredDialogRunnable(DeferredDialogTask task) {
        this.task = task;
    }

    public void run() {
        try {
            DeferredDialogTask.getView(task).loadNamed(DeferredDialogTask.getName(task));
            // Reached only when loadNamed returns normally; if it throws, the loading flag is left
            // unchanged and the exception passes through the finally block.
            DiagramView.setLoading(DeferredDialogTask.getView(task), false);
            if (!DatabaseTree.controlFlag && DeferredDialogTask.getDocument(task) != null) {
                DeferredDialogTask.getDocument(task).syncStatus(null);
            }
        } finally {
            DeferredDialogTask.getDialog(task).setVisible(false);
        }

    }
}
