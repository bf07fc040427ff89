/*
 * Hands each action event it receives, unchanged, to the server connection dialog's onTestNotify,
 * and holds nothing but that dialog.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TestButtonListener implements ActionListener {
    private final ServerConnectionDialog owner;

    TestButtonListener(ServerConnectionDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        this.owner.onTestNotify(event);
    }
}
