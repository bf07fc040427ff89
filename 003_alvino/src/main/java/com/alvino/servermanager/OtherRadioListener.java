/*
 * Passes every action event, unchanged, to the owning ServerManagerPanel's onOtherSelected.
 */
package com.alvino.servermanager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OtherRadioListener implements ActionListener {
    private final ServerManagerPanel owner;

    OtherRadioListener(ServerManagerPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.onOtherSelected(e);
    }
}
