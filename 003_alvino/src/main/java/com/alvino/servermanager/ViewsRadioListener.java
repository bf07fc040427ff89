/*
 * Forwards each action event it receives, unchanged, to the owning panel's onViewsSelected
 * handler.
 */
package com.alvino.servermanager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ViewsRadioListener implements ActionListener {
    private final ServerManagerPanel owner;

    ViewsRadioListener(ServerManagerPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.onViewsSelected(e);
    }
}
