/*
 * Forwards every action event, unchanged, to the wizard's nextActionPerformed, which decides how
 * to advance.
 */
package com.alvino.monitor.diff.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NextButtonListener implements ActionListener {

    private final DiffWizard _this;

    NextButtonListener(DiffWizard wizard) {
        _this = wizard;
    }

    public void actionPerformed(ActionEvent event) {
        _this.nextActionPerformed(event);
    }
}
