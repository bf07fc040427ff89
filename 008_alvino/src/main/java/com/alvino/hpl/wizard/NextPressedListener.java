/*
 * Hands each action event unchanged to the WizardDocument's next handler; it keeps no state
 * besides that document.
 */
package com.alvino.hpl.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// ActionListener → forwards to WizardDocument.onNextPressed
class NextPressedListener implements ActionListener {
    private final WizardDocument target;
    NextPressedListener(WizardDocument target) { this.target = target; }
    public void actionPerformed(ActionEvent e) { target.onNextPressed(e); }
}
