/*
 * A Runnable that asks its DatabaseDiffPanel to reload the single row index fixed at construction.
 */
package com.alvino.dbdiff;

class CompareRowTask implements Runnable {
    private final int value;
    private final DatabaseDiffPanel owner;

    CompareRowTask(DatabaseDiffPanel diffPanel, int i) {
        owner = diffPanel;
        value = i;
    }

    public void run() {
        owner.reloadRow(value);
    }
}
