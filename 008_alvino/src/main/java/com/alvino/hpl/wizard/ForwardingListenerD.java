/*
 * Adapts a button press to the owning selection panel, handing the event over as is; no state is
 * kept apart from the owner.
 */
package com.alvino.hpl.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// ActionListener → forwards to ObjectSelectionPanel.onUncheck
class ForwardingListenerD implements ActionListener {
    ObjectSelectionPanel owner;
    ForwardingListenerD(ObjectSelectionPanel owner) { this.owner = owner; }
    public void actionPerformed(ActionEvent e) { owner.onUncheck(e); }
}
