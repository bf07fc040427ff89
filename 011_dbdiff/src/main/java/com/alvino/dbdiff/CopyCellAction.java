package com.alvino.dbdiff;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The item of the table popup menu: copies the value of the cell under the
 * popup to the clipboard.
 */
class CopyCellAction extends AbstractAction {
    private final DatabaseDiffPanel owner;

    CopyCellAction(DatabaseDiffPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.copySelectedCell();
    }
}
