/*
 * Keeps one source page from construction and passes each action event to it unchanged, so
 * browsing acts on that page.
 */
package com.alvino.hpl.wizard;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
// ActionListener → forwards to SourcePage.onBrowseNodes
class BrowseListener implements ActionListener {
    private final SourcePage target;
    BrowseListener(SourcePage target) { this.target = target; }
    public void actionPerformed(ActionEvent e) { target.onBrowseNodes(e); }
}
