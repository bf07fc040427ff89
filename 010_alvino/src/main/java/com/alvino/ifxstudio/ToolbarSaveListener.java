/*
 * Action listener that passes each action event unchanged to the owning ToolbarController's
 * saveActionPerformed method, adding no handling of its own.
 */
package com.alvino.ifxstudio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the ToolbarController.
 */
class ToolbarSaveListener implements ActionListener {
    private final ToolbarController owner;

    ToolbarSaveListener(ToolbarController owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.saveActionPerformed(event);
    }
}
