/*
 * Keeps one source page from construction and passes each action event to that page's general
 * action handler unchanged.
 */
package com.alvino.hpl.wizard;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
// ActionListener → forwards to SourcePage.onAction
class ObjectSelectorListener implements ActionListener {
    private final SourcePage target;
    ObjectSelectorListener(SourcePage target) { this.target = target; }
    public void actionPerformed(ActionEvent e) { target.onAction(e); }
}
