/*
 * Forwards every action event it receives, unchanged, to the wizard's backActionPerformed, which
 * then carries out the back step.
 */
package com.alvino.monitor.diff.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BackButtonListener implements ActionListener {

    private final DiffWizard _this;

    BackButtonListener(DiffWizard wizard) {
            _this = wizard;
    }

    public void actionPerformed(ActionEvent event) {
            _this.backActionPerformed(event);
    }
}
