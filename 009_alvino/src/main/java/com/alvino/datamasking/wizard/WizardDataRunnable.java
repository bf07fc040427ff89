/*
 * When run, asks the stored ColumnMaskingPage's list header to select the captured data item,
 * passing false as the second selectItem argument.
 */
package com.alvino.datamasking.wizard;

import com.alvino.datamanager.DataItem;

class WizardDataRunnable implements Runnable {

    private final DataItem data;
    private final ColumnMaskingPage controller;

    WizardDataRunnable(ColumnMaskingPage controller, DataItem dt) {
        this.controller = controller;
        this.data = dt;
    }

    public void run() {
        this.controller.getListHeader().selectItem(this.data, false);
    }

}
