/*
 * When run, calls onCellEdited on the ColumnMaskingPage captured at construction with the index
 * captured alongside it.
 */
package com.alvino.datamasking.wizard;

class WizardIndexRunnable implements Runnable {

    private final int index;
    private final ColumnMaskingPage controller;

    WizardIndexRunnable(ColumnMaskingPage controller, int index) {
        this.controller = controller;
        this.index = index;
    }

    public void run() {
        controller.onCellEdited(this.index);
    }

}
