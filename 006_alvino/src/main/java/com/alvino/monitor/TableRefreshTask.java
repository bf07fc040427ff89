/*
 * Runnable that tells the owning table model to fire a full data-changed event when it runs.
 */
package com.alvino.monitor;

class TableRefreshTask implements Runnable {
    private final MonitorTableModel owner;

    TableRefreshTask(MonitorTableModel owner) {
        this.owner = owner;
    }

    public void run() {
        this.owner.fireTableDataChanged();
    }
}
