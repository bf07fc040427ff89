/*
 * On every action event, resolves ActionRegistry.primaryEntry through the registry and passes the
 * result to ActionRunner.execute; the event itself is not inspected.
 */
package com.alvino.ifxstudio;

import com.alvino.ifxstudio.profile.ui.ActionRegistry;
import com.alvino.ifxstudio.profile.ui.ActionRunner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Runs the registry's primary entry when an action is performed.
 */
class ActionDispatchListener implements ActionListener {
    private final StudioFrame owner;

    ActionDispatchListener(StudioFrame owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // The static primaryEntry field is read and resolved again on each event.
        ActionRunner.execute(ActionRegistry.resolve(ActionRegistry.primaryEntry));
    }
}
