/*
 * Adapts a button press to the owning selection panel, handing the event over untouched; no state
 * is kept apart from the owner.
 */
package com.alvino.hpl.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// ActionListener → forwards to ObjectSelectionPanel.onClearChecked
class ForwardingListenerG implements ActionListener {
    ObjectSelectionPanel owner;
    ForwardingListenerG(ObjectSelectionPanel owner) { this.owner = owner; }
    public void actionPerformed(ActionEvent e) { owner.onClearChecked(e); }
}
