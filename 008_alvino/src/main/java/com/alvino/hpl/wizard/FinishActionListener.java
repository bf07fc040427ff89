/*
 * Keeps one wizard document from construction. The event is dropped, because onFinish takes no
 * arguments.
 */
package com.alvino.hpl.wizard;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
// ActionListener → forwards to WizardDocument.onFinish
class FinishActionListener implements ActionListener {
    private final WizardDocument target;
    FinishActionListener(WizardDocument target) { this.target = target; }
    public void actionPerformed(ActionEvent e) { target.onFinish(); }
}
