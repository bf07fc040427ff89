/*
 * Empties a DatabaseDiffPanel's detail view: drops its current result and gives both detail tables
 * their own fresh DetailRowsTableModel.
 */
package com.alvino.dbdiff;

class ClearDetailTask implements Runnable {
    private final DatabaseDiffPanel owner;

    ClearDetailTask(DatabaseDiffPanel owner) {
        this.owner = owner;
    }

    public void run() {
        owner.currentResult = null;
        owner.detailTable.setModel(new DetailRowsTableModel(owner));
        owner.subTable.setModel(new DetailRowsTableModel(owner));
    }
}
