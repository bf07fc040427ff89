/*
 * Keeps one source page from construction and passes each action event to it unchanged, so editing
 * acts on that page.
 */
package com.alvino.hpl.wizard;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
// ActionListener → forwards to SourcePage.onEdit
class EditListener implements ActionListener {
    private final SourcePage target;
    EditListener(SourcePage target) { this.target = target; }
    public void actionPerformed(ActionEvent e) { target.onEdit(e); }
}
