/*
 * Keeps one source page from construction and passes each action event to it unchanged, so object
 * creation acts on that page.
 */
package com.alvino.hpl.wizard;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
// ActionListener → forwards to SourcePage.onCreateObject
class CreateListener implements ActionListener {
    private final SourcePage target;
    CreateListener(SourcePage target) { this.target = target; }
    public void actionPerformed(ActionEvent e) { target.onCreateObject(e); }
}
