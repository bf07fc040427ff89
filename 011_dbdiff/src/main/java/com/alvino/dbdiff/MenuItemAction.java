/*
 * When chosen, the action looks up the host of its ExplorerMenuListener through
 * ExplorerMenuListener.getHost and calls compareSelected on it.
 */
package com.alvino.dbdiff;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The compare item of the explorer's popup menu.
 */
class MenuItemAction extends AbstractAction {
    private final ExplorerMenuListener listener;

    MenuItemAction(ExplorerMenuListener listener) {
        this.listener = listener;
    }

    public void actionPerformed(ActionEvent e) {
        ExplorerMenuListener.getHost(listener).compareSelected();
    }
}
