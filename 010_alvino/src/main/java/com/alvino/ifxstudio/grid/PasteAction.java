/*
 * Action that pastes through the query window's cellEditor field and then refreshes the window.
 */
package com.alvino.ifxstudio.grid;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class PasteAction extends AbstractAction {

    private final QueryWindow window;

    PasteAction(QueryWindow window) {
        this.window = window;
    }

    @Override // java.awt.event.ActionListener
    public void actionPerformed(ActionEvent e) {
        // updateAfterEdit runs after the paste so the window sees the pasted text.
        this.window.cellEditor.paste();
        QueryWindow.updateAfterEdit(this.window);
    }
}
