/*
 * Forwards every table selection change to MappedUsersDocument.updateSelectionState, so the
 * document's selection-dependent state follows the selected row.
 */
package com.alvino.permission.mapped;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionChangeListener implements ListSelectionListener {
    
    private final MappedUsersDocument panel;
    
    SelectionChangeListener(MappedUsersDocument panel_) {
        panel = panel_;
    }
    
    public void valueChanged(ListSelectionEvent e) {
        MappedUsersDocument.updateSelectionState(panel);
    }
}
