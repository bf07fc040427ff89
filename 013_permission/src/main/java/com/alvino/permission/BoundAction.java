/*
 * A Swing action tied to one column index; firing it asks the owning PermissionDocument to sort by
 * that column.
 */
package com.alvino.permission;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * @hidden
 */
class BoundAction extends AbstractAction {
    private final int index;
    private final PermissionDocument owner;

    BoundAction(final PermissionDocument doc, final int i) {
        owner = doc;
        index = i;
    }

    public void actionPerformed(ActionEvent e) {
        owner.setSortColumn(index);
    }

}
