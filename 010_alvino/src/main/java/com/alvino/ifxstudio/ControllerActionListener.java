/*
 * Adapter that forwards each Swing action event unchanged to the ToolbarController given at
 * construction, through its handleAction method.
 */
package com.alvino.ifxstudio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ControllerActionListener implements ActionListener {
    private final ToolbarController handler;

    ControllerActionListener(ToolbarController handler) {
        this.handler = handler;
    }

    public void actionPerformed(ActionEvent event) {
        this.handler.handleAction(event);
    }
}
