/*
 * On each action, asks the owning StudioFrame to close a project, always passing -1 and never
 * reading the event.
 */
package com.alvino.ifxstudio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Calls StudioFrame.closeProject with -1.
 */
class ProjectCloseListener implements ActionListener {
    private final StudioFrame owner;

    ProjectCloseListener(StudioFrame owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.closeProject(-1);
    }
}
