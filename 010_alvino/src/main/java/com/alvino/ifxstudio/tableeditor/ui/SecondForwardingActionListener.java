/*
 * Action listener that hands each action event to its ColumnPanel's onSecondaryAction, the
 * counterpart of the primary forwarding listener.
 */
package com.alvino.ifxstudio.tableeditor.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondForwardingActionListener implements ActionListener {

    ColumnPanel panel;

    SecondForwardingActionListener(ColumnPanel panel)
    {
        super();
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent ev)
    {
        panel.onSecondaryAction(ev);
    }
}
