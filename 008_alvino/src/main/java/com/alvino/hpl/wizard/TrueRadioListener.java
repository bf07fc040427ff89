/*
 * The target page is fixed when the listener is built and receives the original event object, so
 * it can read the source button.
 */
package com.alvino.hpl.wizard;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
// ActionListener → forwards to SourcePage.onOptionChanged
class TrueRadioListener implements ActionListener {
    private final SourcePage target;
    TrueRadioListener(SourcePage target) { this.target = target; }
    public void actionPerformed(ActionEvent e) { target.onOptionChanged(e); }
}
