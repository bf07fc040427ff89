/*
 * Cancelling sets the owner's confirmed flag to false before hiding it, so DialogWindow.validate
 * then skips applying the edited mapping.
 */
package com.alvino.hpl.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogCancelListener implements ActionListener {

    private final DialogWindow owner;

    DialogCancelListener(final DialogWindow owner) {
        this.owner = owner;
    }

    public void actionPerformed(final ActionEvent event) {
        this.owner.confirmed = false;
        this.owner.setVisible(false);
    }

}
