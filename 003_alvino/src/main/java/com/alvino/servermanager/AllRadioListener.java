/*
 * Action listener that hands each event to onRefreshSelected of the ServerManagerPanel it was
 * created for.
 */
package com.alvino.servermanager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AllRadioListener implements ActionListener {
    private final ServerManagerPanel owner;

    AllRadioListener(ServerManagerPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.onRefreshSelected(e);
    }
}
