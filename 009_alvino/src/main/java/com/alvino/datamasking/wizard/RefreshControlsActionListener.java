/*
 * Forwards each action event to the stored MaskingTaskDialog by calling refreshControls; the event
 * object is ignored and no state is kept.
 */
package com.alvino.datamasking.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshControlsActionListener implements ActionListener {

    private final MaskingTaskDialog panel;

    RefreshControlsActionListener(MaskingTaskDialog panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        this.panel.refreshControls();
    }

}
