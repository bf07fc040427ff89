/*
 * Passes every action event, unchanged, to the owning ServerManagerPanel's onIndexesSelected.
 */
package com.alvino.servermanager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IndexRadioListener implements ActionListener {
    private final ServerManagerPanel owner;

    IndexRadioListener(ServerManagerPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.onIndexesSelected(e);
    }
}
