/*
 * Passes componentShown events on to PersistentTable.this_componentShown; the other component
 * events are ignored.
 */
package com.alvino.ifxstudio.util;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class PersistentTable_this_componentAdapter extends ComponentAdapter {

    private final PersistentTable adaptee;

    PersistentTable_this_componentAdapter(PersistentTable adaptee) {
        this.adaptee = adaptee;
    }

    public void componentShown(ComponentEvent e) {
        adaptee.this_componentShown(e);
    }
}
