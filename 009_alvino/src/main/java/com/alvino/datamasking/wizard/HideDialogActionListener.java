/*
 * Forwards each action event to the stored MaskingTaskDialog by calling hideDialog; the event
 * object itself is not passed on.
 */
package com.alvino.datamasking.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HideDialogActionListener implements ActionListener {

    private final MaskingTaskDialog panel;

    HideDialogActionListener(MaskingTaskDialog panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        this.panel.hideDialog();
    }

}
