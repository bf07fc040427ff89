/*
 * Passes each action event on, unchanged, to its owner's toolbarActionPerformed, so the controller
 * handles every button this listener is registered on.
 */
package com.alvino.ifxstudio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Bridges toolbar button events to the ToolbarController.
 */
class ToolbarButtonListener implements ActionListener {
    private final ToolbarController owner;

    ToolbarButtonListener(ToolbarController owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.toolbarActionPerformed(event);
    }
}
