package com.alvino.updatestats.wizard;

/**
 * Lets the script be started again once a run has ended.
 */
class ExecutionFinishedUpdater implements Runnable {
    private final BatchExecutionRunnable execution;

    ExecutionFinishedUpdater(BatchExecutionRunnable execution) {
        this.execution = execution;
    }

    public void run() {
        ScriptDialog dialog = BatchExecutionRunnable.getScriptDialog(execution);
        ScriptDialog.getProgressBar(dialog).setValue(ScriptDialog.getProgressBar(dialog).getMaximum());
        ScriptDialog.getStartButton(dialog).setEnabled(true);
    }
}
