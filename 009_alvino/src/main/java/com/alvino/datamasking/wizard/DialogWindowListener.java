/*
 * Closing the window asks MaskingTaskDialog to close the dialog given at construction; other
 * window events are ignored.
 */
package com.alvino.datamasking.wizard;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogWindowListener extends WindowAdapter {

    private final MaskingTaskDialog panel;

    DialogWindowListener(MaskingTaskDialog panel) {
        this.panel = panel;
    }

    public void windowClosing(WindowEvent e) {
        MaskingTaskDialog.requestClose(panel);
    }
}
