/*
 * Adapts ActionListener to one TerminalPopupMenu method: each event received goes unchanged to
 * extraActionPerformed on the constructor's menu.
 */
package com.alvino.shellop;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExtraActionRelay implements ActionListener {
    private final TerminalPopupMenu menu;

    ExtraActionRelay(TerminalPopupMenu menu) {
        this.menu = menu;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        this.menu.extraActionPerformed(ev);
    }
}
