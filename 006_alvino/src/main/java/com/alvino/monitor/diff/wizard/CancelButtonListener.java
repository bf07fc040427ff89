/*
 * Forwards every action event it receives, unchanged, to the wizard's cancelActionPerformed, which
 * then carries out the cancel step.
 */
package com.alvino.monitor.diff.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelButtonListener implements ActionListener {

    private final DiffWizard _this;

    CancelButtonListener(DiffWizard wizard) {
            _this = wizard;
    }

    public void actionPerformed(ActionEvent event) {
            _this.cancelActionPerformed(event);
    }
}
