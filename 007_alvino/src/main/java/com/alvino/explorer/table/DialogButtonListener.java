/*
 * Forwards clicks on both OK and Cancel of a TableEditorDialog to handleSecondaryAction, which
 * tells them apart by the event's source.
 */
package com.alvino.explorer.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogButtonListener implements ActionListener {

    private final TableEditorDialog owner;

    DialogButtonListener(TableEditorDialog owner) {
        this.owner = owner;
    }


    public void actionPerformed(ActionEvent event) {
        owner.handleSecondaryAction(event);
    }
}
