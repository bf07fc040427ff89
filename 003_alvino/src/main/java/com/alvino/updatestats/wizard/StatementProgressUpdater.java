/*
 * Runnable that finds the progress bar through the execution's script dialog and adds one to its
 * value on each run, so each run counts exactly one more step.
 */
package com.alvino.updatestats.wizard;

import javax.swing.JProgressBar;

/**
 * Moves the progress bar on by one executed statement.
 */
class StatementProgressUpdater implements Runnable {
    private final BatchExecutionRunnable execution;

    StatementProgressUpdater(BatchExecutionRunnable execution) {
        this.execution = execution;
    }

    public void run() {
        JProgressBar bar = ScriptDialog.getProgressBar(BatchExecutionRunnable.getScriptDialog(execution));
        bar.setValue(bar.getValue() + 1);
    }
}
