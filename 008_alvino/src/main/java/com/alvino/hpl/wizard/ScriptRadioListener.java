/*
 * Passes each radio action event to the source page given at construction, through the same
 * handler that ObjectRadioListener uses.
 */
package com.alvino.hpl.wizard;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
// ActionListener → forwards to SourcePage.onModeChanged
class ScriptRadioListener implements ActionListener {
    private final SourcePage target;
    ScriptRadioListener(SourcePage target) { this.target = target; }
    public void actionPerformed(ActionEvent e) { target.onModeChanged(e); }
}
