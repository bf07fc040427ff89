/*
 * Forwards each action event to the owning DocumentController's onAction, passing the event so the
 * controller can inspect its source.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ViewActionListener implements ActionListener {
    private final DocumentController owner;

    ViewActionListener(DocumentController owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        this.owner.onAction(event);
    }
}
