package com.alvino.regraph;

class DeferredDialogRunnable2 implements Runnable {
    private final DeferredDialogTask2 task;

    DeferredDialogRunnable2(DeferredDialogTask2 task) {
        this.task = task;
    }

    public void run() {
        try {
            DeferredDialogTask2.getView(task).insertNamed(DeferredDialogTask2.getName(task));
            DiagramView.setLoading(DeferredDialogTask2.getView(task), false);
            if (!DatabaseTree.controlFlag && DeferredDialogTask2.getDocument(task) != null) {
                DeferredDialogTask2.getDocument(task).syncStatus(null);
            }
        } finally {
            DeferredDialogTask2.getDialog(task).setVisible(false);
        }

    }
}
