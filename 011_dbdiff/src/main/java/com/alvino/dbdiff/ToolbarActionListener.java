package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that forwards every action event it receives to handleToolbar on the ConfigPanel
 * given at construction.
 */
class ToolbarActionListener implements ActionListener {
    private final ConfigPanel target;

    ToolbarActionListener(ConfigPanel host) {
        target = host;
    }

    public void actionPerformed(ActionEvent e) {
        target.handleToolbar(e);
    }
}
