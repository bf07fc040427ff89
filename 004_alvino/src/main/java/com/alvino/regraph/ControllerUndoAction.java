package com.alvino.regraph;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ControllerUndoAction extends AbstractAction {
    private final DiagramView controller;

    ControllerUndoAction(DiagramView controller) {
        this.controller = controller;
    }

    public void actionPerformed(ActionEvent event) {
        DiagramView.undo(controller);
    }
}
