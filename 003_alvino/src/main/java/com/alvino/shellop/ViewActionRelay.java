/*
 * Adapts ActionListener to one TerminalPopupMenu method: each event received goes unchanged to
 * viewActionPerformed on the constructor's menu.
 */
package com.alvino.shellop;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ViewActionRelay implements ActionListener {
    private final TerminalPopupMenu menu;

    ViewActionRelay(TerminalPopupMenu menu) {
        this.menu = menu;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        this.menu.viewActionPerformed(ev);
    }
}
