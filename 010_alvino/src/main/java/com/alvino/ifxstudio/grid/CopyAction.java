/*
 * Action that forwards a copy request to the query window's cellEditor field, ignoring the event.
 */
package com.alvino.ifxstudio.grid;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CopyAction extends AbstractAction {

    private final QueryWindow window;

    CopyAction(QueryWindow window) {
        this.window = window;
    }

    @Override // java.awt.event.ActionListener
    public void actionPerformed(ActionEvent e) {
        this.window.cellEditor.copy();
    }
}
