/*
 * Passes every action event to the owning ServerManagerPanel's applyFilter; the event itself is
 * never read.
 */
package com.alvino.servermanager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FilterComboListener implements ActionListener {
    private final ServerManagerPanel owner;

    FilterComboListener(ServerManagerPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.applyFilter();
    }
}
