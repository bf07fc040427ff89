/*
 * Keeps one source page from construction and passes each action event to it unchanged, so loading
 * a script acts on that page.
 */
package com.alvino.hpl.wizard;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
// ActionListener → forwards to SourcePage.onLoadScript
class SecondaryButtonListener implements ActionListener {
    private final SourcePage target;
    SecondaryButtonListener(SourcePage target) { this.target = target; }
    public void actionPerformed(ActionEvent e) { target.onLoadScript(e); }
}
