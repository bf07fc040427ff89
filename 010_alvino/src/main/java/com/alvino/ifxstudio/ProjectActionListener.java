/*
 * Action listener that passes each action event unchanged to the owning StudioFrame's
 * projectActionPerformed method, adding no handling of its own.
 */
package com.alvino.ifxstudio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the StudioFrame.
 */
class ProjectActionListener implements ActionListener {
    private final StudioFrame owner;

    ProjectActionListener(StudioFrame owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.projectActionPerformed(event);
    }
}
