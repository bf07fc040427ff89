package com.alvino.ifxstudio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Bridges toolbar button events to the ToolbarController.
 */
class ToolbarActionListener2 implements ActionListener {
    private final ToolbarController owner;

    ToolbarActionListener2(ToolbarController owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.toolbarActionPerformed(event);
    }
}
