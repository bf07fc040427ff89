/*
 * Sends every action event to the owning ServerDataDocument's openInNewDocument, passing the event
 * along unchanged.
 */
package com.alvino.servermanager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PropertiesActionListener implements ActionListener {
    private final ServerDataDocument owner;

    PropertiesActionListener(ServerDataDocument owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.openInNewDocument(e);
    }
}
