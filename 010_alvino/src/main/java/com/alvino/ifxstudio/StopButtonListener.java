/*
 * Passes each action event, unchanged, to the owning result toolbar's stop-click handler; the
 * listener holds only that owner.
 */
package com.alvino.ifxstudio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StopButtonListener implements ActionListener {

    private final ResultToolbar owner;

    StopButtonListener(ResultToolbar owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        owner.onStopClicked(event);
    }
}
