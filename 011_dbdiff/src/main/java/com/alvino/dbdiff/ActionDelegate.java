/*
 * Forwards each action event it receives, unchanged, to the handleAction method of the DiffFrame
 * given at construction.
 */
package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ActionListener that forwards action events to
 * {@link DiffFrame#handleAction(ActionEvent)}.
 */
class ActionDelegate implements ActionListener {
    private final DiffFrame frame;

    ActionDelegate(DiffFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        frame.handleAction(e);
    }
}
