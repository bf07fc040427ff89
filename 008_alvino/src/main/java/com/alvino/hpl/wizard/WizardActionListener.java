/*
 * Button handler that forwards each action event to the owning StatusPanel's onStopClicked method.
 */
package com.alvino.hpl.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WizardActionListener implements ActionListener {

    private final StatusPanel owner;

    WizardActionListener(final StatusPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(final ActionEvent event) {
        this.owner.onStopClicked(event);
    }
}
