package com.alvino.dbdiff;

/**
 * Runnable that refreshes the list and applies the selection when an item
 * after the first one is selected.
 */
class IndexChangeTask implements Runnable {
    private final DialogController dialog;

    IndexChangeTask(DialogController dialog) {
        this.dialog = dialog;
    }

    public void run() {
        if (dialog.list.getSelectedIndex() < 1) {
            return;
        }
        dialog.refreshList();
        DialogController.applySelection(dialog);
    }
}
