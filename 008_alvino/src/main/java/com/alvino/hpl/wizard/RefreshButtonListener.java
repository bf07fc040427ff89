/*
 * Passes each button action event to the selection panel given at construction. The owner field is
 * package-private and not final.
 */
package com.alvino.hpl.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// ActionListener → forwards to ObjectSelectionPanel.onImport
class RefreshButtonListener implements ActionListener {
    ObjectSelectionPanel owner;
    RefreshButtonListener(ObjectSelectionPanel owner) { this.owner = owner; }
    public void actionPerformed(ActionEvent e) { owner.onImport(e); }
}
