/*
 * Adapts ActionListener to one TerminalPopupMenu method: each event received goes unchanged to
 * confirmActionPerformed on the constructor's menu.
 */
package com.alvino.shellop;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmActionRelay implements ActionListener {
    private final TerminalPopupMenu menu;

    ConfirmActionRelay(TerminalPopupMenu menu) {
        this.menu = menu;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        this.menu.confirmActionPerformed(ev);
    }
}
