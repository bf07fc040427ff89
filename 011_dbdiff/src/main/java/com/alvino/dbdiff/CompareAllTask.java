/*
 * A Runnable that asks its DatabaseDiffPanel to reload, passing -1 instead of a row index.
 */
package com.alvino.dbdiff;

class CompareAllTask implements Runnable {
    private final DatabaseDiffPanel owner;

    CompareAllTask(DatabaseDiffPanel diffPanel) {
        owner = diffPanel;
    }

    public void run() {
        owner.reloadRow(-1);
    }
}
