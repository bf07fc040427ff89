package com.alvino.regraph;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ControllerUndoAction extends AbstractAction {
    private final ToolController controller;

    ControllerUndoAction(ToolController controller) {
        this.controller = controller;
    }

    public void actionPerformed(ActionEvent event) {
        ToolController.undo(controller);
    }
}
