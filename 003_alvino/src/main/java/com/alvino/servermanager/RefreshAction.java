/*
 * Swing action that calls refresh on its RefreshTarget each time it fires, ignoring the event's
 * contents.
 */
package com.alvino.servermanager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RefreshAction extends AbstractAction {
    private final RefreshTarget owner;

    RefreshAction(RefreshTarget owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.refresh();
    }
}
