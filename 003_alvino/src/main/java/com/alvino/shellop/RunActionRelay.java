/*
 * Adapts ActionListener to one TerminalPopupMenu method: each event received goes unchanged to
 * runActionPerformed on the constructor's menu.
 */
package com.alvino.shellop;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RunActionRelay implements ActionListener {
    private final TerminalPopupMenu menu;

    RunActionRelay(TerminalPopupMenu menu) {
        this.menu = menu;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        this.menu.runActionPerformed(ev);
    }
}
