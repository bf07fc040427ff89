/*
 * Run as a task, fires a TableModelEvent for the whole model of the panel's main table, so that
 * every row is redrawn.
 */
package com.alvino.dbdiff;

import javax.swing.event.TableModelEvent;

class RefreshTask implements Runnable {
    private final DatabaseDiffPanel owner;

    RefreshTask(DatabaseDiffPanel owner) {
        this.owner = owner;
    }

    public void run() {
        owner.mainTable.tableChanged(new TableModelEvent(owner.mainTable.getModel()));
    }
}
