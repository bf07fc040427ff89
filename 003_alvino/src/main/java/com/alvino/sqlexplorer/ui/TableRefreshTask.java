/*
 * Fires a full-change event on the owner's summary table and on its row table, so both redraw from
 * their models after QueryThread has stored the new summary values.
 */
package com.alvino.sqlexplorer.ui;

import javax.swing.event.TableModelEvent;

class TableRefreshTask implements Runnable {
    private final QueryThread thread;

    TableRefreshTask(QueryThread thread) {
        this.thread = thread;
    }

    public void run() {
         QueryThread.getOwner(this.thread).summaryTable.tableChanged(new TableModelEvent(QueryThread.getOwner(this.thread).summaryTable.getModel()));
         ChartView.getRowTable(QueryThread.getOwner(this.thread)).tableChanged(new TableModelEvent(ChartView.getRowTableModel(QueryThread.getOwner(this.thread))));
    }
}
