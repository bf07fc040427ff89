/*
 * When run, hands the MaskingTaskDialog captured at construction to the static
 * MaskingTaskDialog.requestClose method.
 */
package com.alvino.datamasking.wizard;

class RequestCloseRunnable implements Runnable {

    private final MaskingTaskDialog panel;

    RequestCloseRunnable(MaskingTaskDialog panel) {
        this.panel = panel;
    }

    public void run() {
        MaskingTaskDialog.requestClose(this.panel);
    }
}
