/*
 * Action listener that forwards each event unchanged to the owning StudioFrame's
 * studioActionPerformed; it holds no state besides that owner reference.
 */
package com.alvino.ifxstudio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes GUI-based actions to the owning StudioFrame.
 */
class StudioActionListener implements ActionListener {
    private final StudioFrame owner;

    StudioActionListener(StudioFrame owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.studioActionPerformed(event);
    }
}
