package com.alvino.permission;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * @hidden
 */
class BoundAction extends AbstractAction {
    private final int index;
    private final NodeDocument owner;

    BoundAction(final NodeDocument doc, final int i) {
        owner = doc;
        index = i;
    }

    public void actionPerformed(ActionEvent e) {
        NodeDocument.sortByColumn(owner, index);
    }

}
