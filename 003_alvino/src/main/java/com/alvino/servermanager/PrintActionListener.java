/*
 * Sends every action event to the owning ServerDataDocument's onPrint, passing the event on.
 */
package com.alvino.servermanager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintActionListener implements ActionListener {
    private final ServerDataDocument owner;

    PrintActionListener(ServerDataDocument owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.onPrint(e);
    }
}
