/*
 * Keeps one wizard document from construction and hands it every action event, so this control
 * drives only that document.
 */
package com.alvino.hpl.wizard;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
// ActionListener → forwards to WizardDocument.onBackPressed
class BackActionListener implements ActionListener {
    private final WizardDocument target;
    BackActionListener(WizardDocument target) { this.target = target; }
    public void actionPerformed(ActionEvent e) { target.onBackPressed(e); }
}
