/*
 * Run as a task, opens the panel's items dialog for the records that were given to the
 * constructor.
 */
package com.alvino.dbdiff;

class ShowItemsTask implements Runnable {
    private final DatabaseDiffPanel owner;
    private final DiffRecord[] items;

    ShowItemsTask(DatabaseDiffPanel owner, DiffRecord[] items) {
        this.owner = owner;
        this.items = items;
    }

    public void run() {
        owner.showItemsDialog(items);
    }
}
