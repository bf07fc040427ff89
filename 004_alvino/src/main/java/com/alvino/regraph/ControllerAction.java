package com.alvino.regraph;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ControllerAction extends AbstractAction {
    private final ToolController controller;

    ControllerAction(ToolController controller) {
        this.controller = controller;
    }

    public void actionPerformed(ActionEvent event) {
        ToolController.apply(controller);
    }
}
