package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RouterActionListener implements ActionListener {
    RouterActionListener(TimestampRangeDialog d) {
        this.owner = d;
    }

    private final TimestampRangeDialog owner;

    public void actionPerformed(ActionEvent e) {
        owner.onCancel(e);
    }
}
