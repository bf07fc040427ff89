/*
 * Sends every toolbar action event to the owning TableEditorDialog's handleToolbarAction, so the
 * dialog handles toolbar buttons without implementing ActionListener itself.
 */
package com.alvino.explorer.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolbarActionListener implements ActionListener {

    private final TableEditorDialog owner;

    ToolbarActionListener(TableEditorDialog owner) {
        this.owner = owner;
    }


    public void actionPerformed(ActionEvent event) {
        owner.handleToolbarAction(event);
    }
}
