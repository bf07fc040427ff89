/*
 * Action listener that hands each action event to its ColumnPanel's onPrimaryAction, wiring a
 * component to the panel's primary handler.
 */
package com.alvino.ifxstudio.tableeditor.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardingActionListener implements ActionListener {

    ColumnPanel panel;

    ForwardingActionListener(ColumnPanel panel) {
        super();
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.onPrimaryAction(e);
    }
}
