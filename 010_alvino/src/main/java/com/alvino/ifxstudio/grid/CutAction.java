/*
 * Action that forwards a cut request to the query window's cellEditor field, ignoring the event.
 */
package com.alvino.ifxstudio.grid;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CutAction extends AbstractAction {

    private final QueryWindow window;

    CutAction(QueryWindow window) {
        this.window = window;
    }

    @Override // java.awt.event.ActionListener
    public void actionPerformed(ActionEvent e) {
        this.window.cellEditor.cut();
    }
}
