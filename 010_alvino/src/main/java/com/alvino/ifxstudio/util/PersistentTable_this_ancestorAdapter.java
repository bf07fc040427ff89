/*
 * Passes the table's ancestorAdded events on to PersistentTable.this_ancestorAdded and ignores
 * ancestor removals and moves.
 */
package com.alvino.ifxstudio.util;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

class PersistentTable_this_ancestorAdapter implements AncestorListener {

    private final PersistentTable adaptee;

    PersistentTable_this_ancestorAdapter(PersistentTable adaptee) {
        this.adaptee = adaptee;
    }

    public void ancestorAdded(AncestorEvent e) {
        adaptee.this_ancestorAdded(e);
    }

    public void ancestorRemoved(AncestorEvent e) {
    }

    public void ancestorMoved(AncestorEvent e) {
    }
}
