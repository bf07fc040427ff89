package com.alvino.datamasking.wizard;

import javax.swing.SwingUtilities;

/**
 * Orders the chosen tables by their references and reads their metadata,
 * away from the event thread, then closes the dialog so that its caller
 * takes the tables.
 */
class StartRunTask implements Runnable {

    private final MaskingTaskDialog panel;

    StartRunTask(MaskingTaskDialog panel) {
        this.panel = panel;
    }

    public void run() {
        try {
            MaskingTaskDialog.prepareRun(this.panel);
        } finally {
            SwingUtilities.invokeLater(new RequestCloseRunnable(this.panel));
        }
    }
}
