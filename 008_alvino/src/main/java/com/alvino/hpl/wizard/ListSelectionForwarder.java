/*
 * Relays every list selection change, event included, to the owning ObjectSelectionPanel; this
 * class holds only that panel reference.
 */
package com.alvino.hpl.wizard;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

// ListSelectionListener → forwards to ObjectSelectionPanel.onSelectionChanged
class ListSelectionForwarder implements ListSelectionListener {
    private final ObjectSelectionPanel owner;
    ListSelectionForwarder(ObjectSelectionPanel owner) { this.owner = owner; }
    public void valueChanged(ListSelectionEvent e) { owner.onSelectionChanged(e); }
}
