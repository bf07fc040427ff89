/*
 * On each action, calls the static StudioFrame.runAction with the stored owner frame as its
 * argument; the event itself is not passed along.
 */
package com.alvino.ifxstudio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Invokes the static helper action exposed by StudioFrame.
 */
class StudioStaticActionListener implements ActionListener {
    private final StudioFrame owner;

    StudioStaticActionListener(StudioFrame owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        StudioFrame.runAction(owner);
    }
}
