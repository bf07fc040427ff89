/*
 * Passes every action event, unchanged, to the owning ServerManagerPanel's onPagesSelected.
 */
package com.alvino.servermanager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PagesRadioListener implements ActionListener {
    private final ServerManagerPanel owner;

    PagesRadioListener(ServerManagerPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.onPagesSelected(e);
    }
}
