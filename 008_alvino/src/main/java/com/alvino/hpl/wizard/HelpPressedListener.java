/*
 * Hands each action event unchanged to the WizardDocument fixed at construction, so one listener
 * serves exactly one document.
 */
package com.alvino.hpl.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// ActionListener → forwards to WizardDocument.onHelpPressed
class HelpPressedListener implements ActionListener {
    private final WizardDocument target;
    HelpPressedListener(WizardDocument target) { this.target = target; }
    public void actionPerformed(ActionEvent e) { target.onHelpPressed(e); }
}
