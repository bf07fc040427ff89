/*
 * Action listener that forwards every action event to the onToolAction method of the
 * ActionController2 given at construction.
 */
package com.alvino.ifxstudio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolActionListener implements ActionListener {

    private final ActionController2 dialog;

    ToolActionListener(ActionController2 dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent event) {
        dialog.onToolAction(event);
    }
}
