/*
 * Adapts ActionListener to one TerminalPopupMenu method: each event received is passed unchanged
 * to addDocumentActionPerformed on the menu given at construction.
 */
package com.alvino.shellop;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddDocumentActionRelay implements ActionListener {
    private final TerminalPopupMenu menu;

    AddDocumentActionRelay(TerminalPopupMenu menu) {
        this.menu = menu;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        this.menu.addDocumentActionPerformed(ev);
    }
}
